package com.altatia.common.desktop.component.filter;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

class FilterItemClosure4 implements PropertyChangeListener
{
	private final JLabel component;
	private final FilterItem.ActionPopup actionPopup;

	FilterItemClosure4(FilterItem.ActionPopup actionPopup, JLabel component)
	{
		this.actionPopup = actionPopup;
		this.component = component;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if("enabled".equals(evt.getPropertyName()))
		{
			final Boolean enabledState = (Boolean)evt.getNewValue();
			component.setEnabled(enabledState);
			component.setForeground(Color.DARK_GRAY);
		}
	}
}
