package com.altatia.common.desktop.component.filter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

class FilterItemClosure3 extends MouseAdapter
{
	private final JLabel component;
	private final Action action;
	private final FilterItem.ActionPopup actionPopup;

	FilterItemClosure3(FilterItem.ActionPopup actionPopup, JLabel component, Action action)
	{
		this.actionPopup = actionPopup;
		this.component = component;
		this.action = action;
	}

	public void mouseEntered(MouseEvent e)
	{
		if(component.isEnabled()) component.setBackground(Color.LIGHT_GRAY);
	}

	public void mouseExited(MouseEvent e)
	{
		if(component.isEnabled()) component.setBackground(Color.WHITE);
	}

	public void mouseClicked(MouseEvent e)
	{
		if(e.getButton() == MouseEvent.BUTTON1 && component.isEnabled())
		{
			action.actionPerformed(new ActionEvent(component, 0, null));
			actionPopup.hide();
		}
	}
}
