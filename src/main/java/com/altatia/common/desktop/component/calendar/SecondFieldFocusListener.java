/*
 * Commits a calendar text field when it loses focus through apply, which SecondFieldKeyListener
 * also calls on Enter.
 */
package com.altatia.common.desktop.component.calendar;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;

import javax.swing.JTextField;

/**
 * Selects the text of a field of the calendar when it gains the focus, and
 * sets its value, clamped to the range, when it loses the focus.
 */
class SecondFieldFocusListener extends FocusAdapter {
	
	private final CalendarComponent calendarComponent;
	private final JTextField field;
	private final int calendarField;
	private final int min;
	private final int max;

	/**
	 * Defaults to the second field with range 0..59, reading secondField at construction, so it
	 * must already exist.
	 */
	SecondFieldFocusListener(CalendarComponent calendarComponent) {
		this(calendarComponent, calendarComponent.secondField, Calendar.SECOND, 0, 59);
	}

	SecondFieldFocusListener(CalendarComponent calendarComponent, JTextField field, int calendarField, int min, int max) {
		this.calendarComponent = calendarComponent;
		this.field = field;
		this.calendarField = calendarField;
		this.min = min;
		this.max = max;
	}

	public void focusGained(FocusEvent evnt) {
		// Selects as many characters as max has digits, 2 for 59 and 4 for 9999, so a typed digit
		// replaces the value.
		field.select(0, Integer.toString(max).length());
	}

	public void focusLost(FocusEvent evnt) {
		apply(calendarComponent, field, calendarField, min, max);
	}

	/**
	 * Empty or non-numeric text becomes min, then the value is clamped, so "75" in the minute
	 * field becomes 59. YEAR rebuilds the date view; other fields only rewrite their own text.
	 */
	static void apply(CalendarComponent calendarComponent, JTextField field, int calendarField, int min, int max) {
		int value = min;
		try {
			value = Integer.parseInt(field.getText());
		}
		catch (Exception e) {
			//invalid value
			value = min; //Take default
		}
		if (value < min) {
			value = min;
		}
		else if (value > max) {
			value = max;
		}
		calendarComponent.calendar.set(calendarField, value);
		if (calendarField == Calendar.YEAR) {
			calendarComponent.updateDate(Calendar.YEAR, false);
		}
		else {
			calendarComponent.updateTime(calendarField);
		}
	}
}
