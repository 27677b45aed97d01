/*
 * Not-equal comparison item; its label uses a hyphen where its title uses a space, and its icon
 * separates the two parameter labels.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import javax.swing.ImageIcon;

public class NotEqualFilterItem extends ValueFilterItem
{
	protected String getLabel()
	{
		return "not-equal";
	}

	protected ImageIcon getValueIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/not_equal.gif");
	}

	protected String getItemTitle()
	{
		return "not equal";
	}
}
