/*
 * Not-like comparison item on ValueFilterItem with its own label, title and delimiter icon; its
 * BLUE color override matches the inherited default, so the parameter borders look unchanged.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import java.awt.Color;

import javax.swing.ImageIcon;

public class NotLikeFilterItem extends ValueFilterItem
{
	protected String getLabel()
	{
		return "not-like";
	}

	protected ImageIcon getValueIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/not_like.gif");
	}

	protected String getItemTitle()
	{
		return "not like";
	}

	protected Color getItemColor()
	{
		return BLUE;
	}
}
