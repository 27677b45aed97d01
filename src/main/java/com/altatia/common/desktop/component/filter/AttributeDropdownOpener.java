/*
 * Mouse listener on the first parameter label of a ValueFilterItem; a left-button click opens that
 * item's attribute dropdown, which rebuilds its list each time it is shown.
 */
package com.altatia.common.desktop.component.filter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AttributeDropdownOpener extends MouseAdapter
{
	private final ValueFilterItem.AttributeDropdown attributeDropdown;
	private final ValueFilterItem valueFilterItem;

	AttributeDropdownOpener(ValueFilterItem valueFilterItem, ValueFilterItem.AttributeDropdown attributeDropdown)
	{
		this.valueFilterItem = valueFilterItem;
		this.attributeDropdown = attributeDropdown;
	}

	public void mouseClicked(MouseEvent e)
	{
		// Other buttons are ignored, so only primary clicks open the list.
		if(e.getButton() == MouseEvent.BUTTON1)
			attributeDropdown.show();
	}
}
