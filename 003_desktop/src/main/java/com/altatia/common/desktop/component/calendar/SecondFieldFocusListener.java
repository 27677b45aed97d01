package com.altatia.common.desktop.component.calendar;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;

class SecondFieldFocusListener extends FocusAdapter {
	
	private final CalendarComponent calendarComponent;

	SecondFieldFocusListener(CalendarComponent calendarComponent) {
		this.calendarComponent = calendarComponent;
	}

	public void focusGained(FocusEvent evnt) {
		calendarComponent.secondField.select(0, 2);
	}

	public void focusLost(FocusEvent evnt) {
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
}
