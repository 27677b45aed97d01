/*
 * Greater-or-equal comparison item: it supplies its label, its title and the icon shown between
 * the two parameter labels, and keeps ValueFilterItem's default blue color.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import javax.swing.ImageIcon;

public class GreaterEqualFilterItem extends ValueFilterItem
{
	protected String getLabel()
	{
		return "greater-equal";
	}

	protected ImageIcon getValueIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/greater_equal.gif");
	}

	protected String getItemTitle()
	{
		return "greater or equal";
	}
}
