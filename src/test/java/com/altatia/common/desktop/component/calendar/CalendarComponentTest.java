/*
 * Drives a CalendarComponent through its package-visible controls and checks the date it holds.
 * Buttons are pressed with doClick. Fields get edits by calling their key and focus listeners
 * directly, the month combo is set by index, and a day label is clicked through its mouse
 * listener. Time fields must clamp out-of-range input, and moving to a shorter month must keep the
 * day within that month.
 */
package com.altatia.common.desktop.component.calendar;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.protocol.ProtocolManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CalendarComponentTest
{
	private static CalendarComponent calendar(int year, int month, int day)
	{
		ProtocolManager.registerProtocols();
		// The start time is 10:20:30, which the later steps count from.
		return new CalendarComponent(new GregorianCalendar(year, month, day, 10, 20, 30).getTime());
	}

	private static int get(CalendarComponent component, int field)
	{
		Calendar result = Calendar.getInstance();
		result.setTime(component.getDate());
		return result.get(field);
	}

	/** Types the text into the field and presses Enter */
	private static void enter(JTextField field, String text)
	{
		field.setText(text);
		// A KEY_TYPED event carrying a line feed acts as Enter; it goes to each listener directly
		// because nothing is dispatched through the event queue.
		KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n');
		for( int c = 0; c < field.getKeyListeners().length; c++ )
			field.getKeyListeners()[c].keyTyped(enter);
	}

	/** Types the text into the field and leaves it */
	private static void leave(JTextField field, String text)
	{
		field.setText(text);
		// Losing focus commits the typed text in the same way as Enter.
		for( int c = 0; c < field.getFocusListeners().length; c++ )
			field.getFocusListeners()[c].focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
	}

	/**
	 * Searches the nested containers depth first and returns the first day label showing the text,
	 * or null.
	 */
	private static CalendarComponent.DayLabel day(Container container, String text)
	{
		for( int c = 0; c < container.getComponentCount(); c++ )
		{
			Component component = container.getComponent(c);
			if( component instanceof CalendarComponent.DayLabel && text.equals(((CalendarComponent.DayLabel)component).getText()) )
				return (CalendarComponent.DayLabel)component;
			if( component instanceof Container && day((Container)component, text) != null )
				return day((Container)component, text);
		}
		return null;
	}

	@Test
	void everyControlChangesTheDate()
	{
		CalendarComponent component = calendar(2025, Calendar.MARCH, 10);
		component.prevYearButton.doClick();
		assertEquals(2024, get(component, Calendar.YEAR));
		component.nextYearButton.doClick();
		component.nextYearButton.doClick();
		// 2025 minus one year and plus two years gives 2026 in the field.
		assertEquals("2026", component.yearField.getText());
		enter(component.yearField, "2031");
		assertEquals(2031, get(component, Calendar.YEAR));
		leave(component.yearField, "1999");
		assertEquals(1999, get(component, Calendar.YEAR));

		// The combo index equals the Calendar month constant.
		component.monthCombo.setSelectedIndex(Calendar.JULY);
		assertEquals(Calendar.JULY, get(component, Calendar.MONTH));
		CalendarComponent.DayLabel fifteen = day(component, "15");
		// A left-button release on the label for 15 selects that day.
		MouseEvent release = new MouseEvent(fifteen, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		fifteen.getMouseListeners()[0].mouseReleased(release);
		assertEquals(15, get(component, Calendar.DAY_OF_MONTH));
		assertTrue(day(component, "15").isSelected());

		component.hourUpButton.doClick();
		component.minuteDownButton.doClick();
		component.secondUpButton.doClick();
		assertEquals(11, get(component, Calendar.HOUR_OF_DAY));
		assertEquals(19, get(component, Calendar.MINUTE));
		// From 10:20:30, hour up gives 11, minute down gives 19 and second up shows 31.
		assertEquals("31", component.secondField.getText());
		enter(component.hourField, "7");
		leave(component.minuteField, "45");
		enter(component.secondField, "5");
		assertEquals(7, get(component, Calendar.HOUR_OF_DAY));
		assertEquals(45, get(component, Calendar.MINUTE));
		assertEquals(5, get(component, Calendar.SECOND));
	}

	@Test
	void outOfRangeInputIsClamped()
	{
		CalendarComponent component = calendar(2025, Calendar.MARCH, 10);
		// 30 hours clamp to 23, -5 minutes show as 00, and text that is not a number gives 0.
		enter(component.hourField, "30");
		leave(component.minuteField, "-5");
		leave(component.secondField, "x");
		assertEquals(23, get(component, Calendar.HOUR_OF_DAY));
		assertEquals("00", component.minuteField.getText());
		assertEquals(0, get(component, Calendar.SECOND));
		// Hour up at 23 stays at 23 and does not roll into the next day.
		component.hourUpButton.doClick();
		assertEquals(23, get(component, Calendar.HOUR_OF_DAY));

		KeyEvent third = new KeyEvent(component.secondField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7');
		component.secondField.getKeyListeners()[0].keyTyped(third);
		// A third digit typed into the two-digit second field is consumed.
		assertTrue(third.isConsumed());
		KeyEvent letter = new KeyEvent(component.yearField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a');
		component.yearField.getKeyListeners()[0].keyTyped(letter);
		assertTrue(letter.isConsumed());
	}

	@Test
	void aShorterMonthKeepsItsLastDay()
	{
		CalendarComponent component = calendar(2025, Calendar.JANUARY, 31);
		// January 31, 2025 moved to February becomes February 28, because 2025 is not a leap year.
		component.monthCombo.setSelectedIndex(Calendar.FEBRUARY);
		assertEquals(Calendar.FEBRUARY, get(component, Calendar.MONTH));
		assertEquals(28, get(component, Calendar.DAY_OF_MONTH));
		assertTrue(day(component, "28").isSelected());
	}
}
