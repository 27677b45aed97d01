/*
 * Disjunction item extending FilterItem directly, with a green color and an item icon rather than
 * the delimiter icon and parameter labels of ValueFilterItem.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import java.awt.Color;

import javax.swing.ImageIcon;

public class OrFilterItem extends FilterItem
{
	protected String getLabel()
	{
		return "or";
	}

	protected ImageIcon getItemIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/or.gif");
	}

	protected String getItemTitle()
	{
		return "or";
	}

	protected Color getItemColor()
	{
		return GREEN;
	}
}
