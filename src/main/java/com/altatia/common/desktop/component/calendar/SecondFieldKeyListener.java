package com.altatia.common.desktop.component.calendar;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;

import javax.swing.JTextField;

/**
 * Takes the digits typed into a field of the calendar (the second field, or
 * another one given with its calendar field and range) and sets the value,
 * clamped to the range, on Enter.
 */
class SecondFieldKeyListener extends KeyAdapter {
	
	private final CalendarComponent calendarComponent;
	private final JTextField field;
	private final int calendarField;
	private final int min;
	private final int max;

	SecondFieldKeyListener(CalendarComponent calendarComponent) {
		this(calendarComponent, calendarComponent.secondField, Calendar.SECOND, 0, 59);
	}

	SecondFieldKeyListener(CalendarComponent calendarComponent, JTextField field, int calendarField, int min, int max) {
		this.calendarComponent = calendarComponent;
		this.field = field;
		this.calendarField = calendarField;
		this.min = min;
		this.max = max;
	}

	public void keyTyped(KeyEvent evnt) {
		if (Character.isDigit(evnt.getKeyChar())) {
			// With a selection, the typed digit replaces it and passes without the length check.
			if ((field.getSelectionStart() != field.getSelectionEnd() && field
					.getSelectionStart() != -1)) {
				return;
			}
			// Caps the length at the digit count of max, e.g. two for 59. The value is only
			// clamped on Enter or focus loss, so "75" can be typed.
			if (field.getText().length() >= Integer.toString(max).length()) {
				evnt.consume();
			}
		}
		else if (evnt.getKeyChar() == 0xa) {
			//Enter
			SecondFieldFocusListener.apply(calendarComponent, field, calendarField, min, max);
		}
		else if (!(evnt.getKeyChar() == 0x8 || //Backspace
				evnt.getKeyChar() == 0xa || //Enter
		evnt.getKeyChar() == 0x7f)) { //Delete    

			// Letters, signs and all other characters are dropped; Backspace and Delete still
			// edit.
			evnt.consume();
		}
	}
}
