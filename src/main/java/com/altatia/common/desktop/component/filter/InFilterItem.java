/*
 * Membership item built on ValueFilterItem; overriding getItemColor to YELLOW changes the border
 * color of both parameter labels, since the constructor reads that color.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import java.awt.Color;

import javax.swing.ImageIcon;

public class InFilterItem extends ValueFilterItem
{
	protected String getLabel()
	{
		return "in";
	}

	protected ImageIcon getValueIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/in.gif");
	}

	protected String getItemTitle()
	{
		return "in";
	}

	protected Color getItemColor()
	{
		return YELLOW;
	}
}
