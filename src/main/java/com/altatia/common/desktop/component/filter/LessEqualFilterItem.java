/*
 * Less-or-equal comparison item: its label and title differ only in a hyphen versus spaces, and
 * its icon sits between the two parameter labels.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import javax.swing.ImageIcon;

public class LessEqualFilterItem extends ValueFilterItem
{
	protected String getLabel()
	{
		return "less-equal";
	}

	protected ImageIcon getValueIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/less_equal.gif");
	}

	protected String getItemTitle()
	{
		return "less or equal";
	}
}
