/*
 * Listener attached to each row of an attribute dropdown; a left click copies the row's attribute
 * name into the owning item's first parameter label and closes the dropdown.
 */
package com.altatia.common.desktop.component.filter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AttributeOptionListener extends MouseAdapter
{
	private final FilterEditor.FilterItemAttribute attribute;
	private final ValueFilterItem.AttributeDropdown attributeDropdown;

	AttributeOptionListener(ValueFilterItem.AttributeDropdown attributeDropdown, FilterEditor.FilterItemAttribute attribute)
	{
		this.attributeDropdown = attributeDropdown;
		this.attribute = attribute;
	}

	public void mouseClicked(MouseEvent e)
	{
		if(e.getButton() == MouseEvent.BUTTON1)
		{
			attributeDropdown.valueFilterItem.parameterA.setText(attribute.name);
			// Dropping the icon removes the unknown marker that reset placed, so the label shows
			// only the chosen name.
			attributeDropdown.valueFilterItem.parameterA.setIcon(null);
			attributeDropdown.hide();
		}
	}
}
