/*
 * Like comparison item built on ValueFilterItem, giving only its label, its title and the
 * delimiter icon placed between both parameters.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;

import javax.swing.ImageIcon;

public class LikeFilterItem extends ValueFilterItem
{
	protected String getLabel()
	{
		return "like";
	}

	protected ImageIcon getValueIcon()
	{
		return DesktopHelper.getImageIcon("component/filter/like.gif");
	}

	protected String getItemTitle()
	{
		return "like";
	}
}
