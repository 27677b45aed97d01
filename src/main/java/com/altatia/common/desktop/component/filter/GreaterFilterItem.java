/*
 * Greater-than comparison item giving its label, title and delimiter icon; its color override
 * returns BLUE, the same value ValueFilterItem already returns by default.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import java.awt.Color;

import javax.swing.ImageIcon;

public class GreaterFilterItem extends ValueFilterItem
{
	protected String getLabel()
	{
		return "greater";
	}

	protected ImageIcon getValueIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/greater.gif");
	}

	protected String getItemTitle()
	{
		return "greater";
	}

	protected Color getItemColor()
	{
		return BLUE;
	}
}
