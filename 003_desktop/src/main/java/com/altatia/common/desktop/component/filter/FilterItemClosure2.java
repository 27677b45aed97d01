package com.altatia.common.desktop.component.filter;

import com.altatia.common.container.WList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

class FilterItemClosure2 extends MouseAdapter
{
	private final FilterItem.ActionPopup popup;
	private final WList actions;
	private final FilterItem filterItem;

	FilterItemClosure2(FilterItem filterItem, FilterItem.ActionPopup popup, WList actions)
	{
		this.filterItem = filterItem;
		this.popup = popup;
		this.actions = actions;
	}

	public void mouseClicked(MouseEvent evnt)
	{
		popup.validate();

		if(evnt.getButton() == MouseEvent.BUTTON1)
		{
			if(popup.isVisible()) popup.hide();

			for(int c = 0; c < actions.size(); c++)
			{
				final Action action = (Action)actions.value(c);

				if(action != null)
				{
					if(action.getValue("LABEL").equals(filterItem.getLabel()))
						action.setEnabled(false);
					else
						action.setEnabled(true);
				}
			}

			if("and".equals(filterItem.getLabel()) || "or".equals(filterItem.getLabel()))
			{
				filterItem.addAction.setEnabled(true);
				final FilterItem _parent = filterItem.getParentItem();

				if(_parent != null && _parent.getItemCount() > 2)
					filterItem.removeAction.setEnabled(true);
				else
					filterItem.removeAction.setEnabled(false);
			}
			else
			{
				if("and".equals(filterItem.getLabel()) || "or".equals(filterItem.getLabel()))
					filterItem.addAction.setEnabled(true);
				else
					filterItem.addAction.setEnabled(false);

				final FilterItem _parent = filterItem.getParentItem();

				if(_parent != null && ("and".equals(_parent.getLabel()) || "or".equals(_parent.getLabel())) &&  _parent.getItemCount() > 2)
				{
					filterItem.removeAction.setEnabled(true);
				}
				else
					filterItem.removeAction.setEnabled(false);
			}

			popup.show();
		}
	}
}
