package com.altatia.common.desktop.component.calendar;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;

class SecondFieldKeyListener extends KeyAdapter {
	
	private final CalendarComponent calendarComponent;

	SecondFieldKeyListener(CalendarComponent calendarComponent) {
		this.calendarComponent = calendarComponent;
	}

	public void keyTyped(KeyEvent evnt) {
		if (Character.isDigit(evnt.getKeyChar())) {
			if ((calendarComponent.secondField.getSelectionStart() != calendarComponent.secondField.getSelectionEnd() && calendarComponent.secondField
					.getSelectionStart() != -1)) {
				return;
			}
			if (calendarComponent.secondField.getText().length() > 1) {
				evnt.consume();
			}
		}
		else if (evnt.getKeyChar() == 0xa) {
			//Enter
			int value = 0;
			try {
				value = Integer.parseInt(calendarComponent.secondField.getText());
			}
			catch (Exception e) {
				//invalid value
				value = 0; //Take default
			}
			if (value < 0) {
				value = 0;
			}
			else if (value > 59) {
				value = 59;
			}
			calendarComponent.calendar.set(Calendar.SECOND, value);
			calendarComponent.updateTime(Calendar.SECOND);
		}
		else if (!(evnt.getKeyChar() == 0x8 || //Backspace
				evnt.getKeyChar() == 0xa || //Enter
		evnt.getKeyChar() == 0x7f)) { //Delete    

			evnt.consume();
		}
	}
}
