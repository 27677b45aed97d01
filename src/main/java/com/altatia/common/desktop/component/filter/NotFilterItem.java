/*
 * Negation item extending FilterItem directly, so it has no parameter labels or attribute
 * dropdown; it supplies an item icon, a label, a title and a green color.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import java.awt.Color;

import javax.swing.ImageIcon;

public class NotFilterItem extends FilterItem
{
	protected String getLabel()
	{
		return "not";
	}

	protected ImageIcon getItemIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/not.gif");
	}

	protected String getItemTitle()
	{
		return "not";
	}

	protected Color getItemColor()
	{
		return GREEN;
	}
}
