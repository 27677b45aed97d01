/*
 * Less-than comparison item supplying a label, a title and a delimiter icon; its color and layout
 * come unchanged from ValueFilterItem.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import javax.swing.ImageIcon;

public class LessFilterItem extends ValueFilterItem
{
	protected String getLabel()
	{
		return "less";
	}

	protected ImageIcon getValueIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/less.gif");
	}

	protected String getItemTitle()
	{
		return "less";
	}
}
