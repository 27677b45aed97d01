/*
 * Shows a day cell's hover border on enter and removes it on exit, and picks that day when the
 * mouse is released over it; daySelected rebuilds the grid, replacing this label and its listener.
 */
package com.altatia.common.desktop.component.calendar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DayLabelMouseListener extends MouseAdapter {
	private final CalendarComponent calendarComponent;
	private final CalendarComponent.DayLabel dayLabel;

	DayLabelMouseListener(CalendarComponent.DayLabel dayLabel, CalendarComponent calendarComponent) {
		this.dayLabel = dayLabel;
		this.calendarComponent = calendarComponent;
	}

	public void mouseEntered(MouseEvent e) {
		dayLabel.setBorder();
	}

	public void mouseExited(MouseEvent e) {
		dayLabel.unsetBorder();
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
		dayLabel.calendarComponent.daySelected(dayLabel.day);
	}
	public void mouseClicked(MouseEvent event) {
	}
	
	
}
