/*
 * Shows one header button per added component, with only the selected component visible right
 * below its header; clicking another header swaps which component is shown and notifies item
 * listeners. The pane has no layout manager, so doLayout and getPreferredSize do all the placing
 * and sizing from the headers' preferred heights and the open content. The first cascade added
 * starts open, and selected is null only until then.
 */
package com.altatia.common.desktop.component.cascades;

import com.altatia.common.container.WList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * An accordion: a header (icon and title) for each cascade, exactly one
 * cascade open, its content filling the height that the headers leave.
 * Opening a cascade fires DESELECTED for the old one, then SELECTED for the
 * new one.
 */
public class CascadesPane extends JPanel implements ItemSelectable
{
	/**
	 * Headers in the order added; doLayout stacks them in this order.
	 */
	private WList cascades = new WList();
	private WList itemListeners = new WList();
	private Cascade selected;

	public CascadesPane()
	{
		super(null);
	}

	public void addCascade(String title, Icon icon, Component content)
	{
		Cascade cascade = new Cascade(title, icon, content);
		cascades.set(cascade);
		add(cascade);
		add(content);
		// The first cascade opens at once and each later one starts hidden, so only one content is
		// visible.
		if( selected == null )
			selected = cascade;
		else
			content.setVisible(false);
		revalidate();
	}

	public int getCascadesCount()
	{
		return cascades.size();
	}

	public Cascade getCascade(int index)
	{
		return (Cascade)cascades.value(index);
	}

	public Object[] getSelectedObjects()
	{
		return selected == null ? null : new Object[] { selected };
	}

	public void addItemListener(ItemListener listener)
	{
		itemListeners.set(listener);
	}

	public void removeItemListener(ItemListener listener)
	{
		itemListeners.removeByValue(listener);
	}

	protected void open(Cascade cascade)
	{
		// Clicking the header that is already open changes nothing and fires no events.
		if( cascade == selected )
			return;
		Cascade old = selected;
		old.content.setVisible(false);
		cascade.content.setVisible(true);
		selected = cascade;
		fireItemStateChanged(old, ItemEvent.DESELECTED);
		fireItemStateChanged(cascade, ItemEvent.SELECTED);
		// In a pane with no layout manager, changing visibility moves nothing, so revalidate
		// reruns doLayout to give the new content the free height.
		revalidate();
		repaint();
	}

	private void fireItemStateChanged(Cascade cascade, int stateChange)
	{
		// The item of the event is the Cascade header, not its content.
		ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, cascade, stateChange);
		for( int counter = 0; counter < itemListeners.size(); counter++ )
			((ItemListener)itemListeners.value(counter)).itemStateChanged(event);
	}

	public void doLayout()
	{
		int headers = 0;
		for( int counter = 0; counter < cascades.size(); counter++ )
			headers += getCascade(counter).getPreferredSize().height;
		int y = 0;
		for( int counter = 0; counter < cascades.size(); counter++ )
		{
			Cascade cascade = getCascade(counter);
			int height = cascade.getPreferredSize().height;
			cascade.setBounds(0, y, getWidth(), height);
			y += height;
			if( cascade == selected )
			{
				// Each header keeps its preferred height and the open content gets whatever is
				// left, never below 0. Example: three 20-pixel headers in a 200-pixel pane with
				// the second open put the headers at 0 and 20, the content at 40 with height 140,
				// and the third header at 180.
				int rest = Math.max(getHeight() - headers, 0);
				cascade.content.setBounds(0, y, getWidth(), rest);
				y += rest;
			}
		}
	}

	public Dimension getPreferredSize()
	{
		// Width is that of the widest header or open content; height is the sum of all headers
		// plus the open content's preferred height.
		Dimension result = new Dimension(0, 0);
		for( int counter = 0; counter < cascades.size(); counter++ )
		{
			Cascade cascade = getCascade(counter);
			Dimension header = cascade.getPreferredSize();
			result.width = Math.max(result.width, header.width);
			result.height += header.height;
			if( cascade == selected )
			{
				Dimension content = cascade.content.getPreferredSize();
				result.width = Math.max(result.width, content.width);
				result.height += content.height;
			}
		}
		return result;
	}

	/**
	 * The header of a cascade; a click on it opens the cascade.
	 */
	public class Cascade extends JButton implements ActionListener
	{
		private Component content;

		Cascade(String title, Icon icon, Component content)
		{
			super(title, icon);
			this.content = content;
			setHorizontalAlignment(SwingConstants.LEFT);
			setFocusable(false);
			addActionListener(this);
		}

		public void setCascadeIcon(Icon icon)
		{
			setIcon(icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			open(this);
		}
	}
}
