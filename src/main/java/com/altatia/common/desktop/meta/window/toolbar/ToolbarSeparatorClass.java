/*
 * Builds the markup text for a toolbar separator item.
 */
package com.altatia.common.desktop.meta.window.toolbar;

public class ToolbarSeparatorClass extends ToolbarItemClass
{
	public String toString()
	{
		StringBuffer result = new StringBuffer();

		result.append("<separator/>");

		return result.toString();
	}
}
