package com.altatia.common.desktop.meta;

import com.altatia.common.desktop.meta.window.component.ComponentInstance;

import javax.swing.JLabel;

/** A component of the test application: its "text" property is its text. */
public class TestLabel extends JLabel implements ComponentInstance
{
	/**
	 * Any name other than "text" reads as null, and setting it does nothing.
	 */
	public String getProperty(String name)
	{
		return "text".equals(name) ? getText() : null;
	}

	public void setProperty(String name, String value)
	{
		if( "text".equals(name) )
			setText(value);
	}
}
