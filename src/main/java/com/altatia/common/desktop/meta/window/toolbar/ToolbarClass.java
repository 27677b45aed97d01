/*
 * Describes one toolbar: its display texts, docking row and position, appearance flags and an
 * ordered list of items, plus listeners told of every change. Each setter stores its value and
 * then fires a ToolbarClassEvent with that property's code, so listeners read the new value.
 * Adding an item fires toolbarItemsChanged instead. toString renders the state as a toolbar
 * element with attributes and one line per item.
 */
package com.altatia.common.desktop.meta.window.toolbar;

import com.altatia.common.container.WList;

/**
 * A toolbar read from the application XML: its texts, where it docks, how
 * its buttons look and its items in order. Listeners are told of each change.
 */
public class ToolbarClass
{
	protected String id;
	protected String name;
	protected String description;
	/**
	 * The flags are Boolean so that null means not given. The getters choose a default for null,
	 * and toString leaves out null flags.
	 */
	protected Boolean floatable;
	protected Boolean visible;
	protected Boolean bigIcon;
	protected String labelPosition;
	protected String align;
	protected int row;
	protected int position;
	protected WList toolbarItemClasses = new WList();
	protected WList listeners = new WList();

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
		firePropertyChanged(ToolbarClassEvent.ID);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
		firePropertyChanged(ToolbarClassEvent.NAME);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
		firePropertyChanged(ToolbarClassEvent.DESCRIPTION);
	}

	public boolean isFloatable()
	{
		// Null counts as false, so a toolbar floats only when floatable is explicitly true.
		return floatable != null && floatable.booleanValue();
	}

	public void setFloatable(Boolean floatable)
	{
		this.floatable = floatable;
		firePropertyChanged(ToolbarClassEvent.FLOATABLE);
	}

	/** Visible unless the XML says visible="false" */
	public boolean isVisible()
	{
		return visible == null || visible.booleanValue();
	}

	public void setVisible(Boolean visible)
	{
		this.visible = visible;
		firePropertyChanged(ToolbarClassEvent.VISIBLE);
	}

	public boolean isBigIcon()
	{
		return bigIcon != null && bigIcon.booleanValue();
	}

	public void setBigIcon(Boolean bigIcon)
	{
		this.bigIcon = bigIcon;
		firePropertyChanged(ToolbarClassEvent.BIG_ICON);
	}

	/** none, top, right, bottom or left; null shows the action's default */
	public String getLabelPosition()
	{
		return labelPosition;
	}

	public void setLabelPosition(String labelPosition)
	{
		this.labelPosition = labelPosition;
		firePropertyChanged(ToolbarClassEvent.LABEL_POSITION);
	}

	/** none, top, bottom, left or right */
	public String getAlign()
	{
		return align;
	}

	public void setAlign(String align)
	{
		this.align = align;
		firePropertyChanged(ToolbarClassEvent.ALIGN);
	}

	public int getRow()
	{
		return row;
	}

	public void setRow(int row)
	{
		this.row = row;
		firePropertyChanged(ToolbarClassEvent.ROW);
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
		firePropertyChanged(ToolbarClassEvent.POSITION);
	}

	public void addToolbarItemClass(ToolbarItemClass itemClass)
	{
		toolbarItemClasses.set(itemClass);
		// Code 0 marks an item change: isPropertyChanged is false for it, because property codes
		// start at 1.
		ToolbarClassEvent event = new ToolbarClassEvent(0);
		for( int c = 0; c < listeners.size(); c++ )
			((ToolbarClassListener)listeners.value(c)).toolbarItemsChanged(event);
	}

	public int getToolbarItemClassesCount()
	{
		return toolbarItemClasses.size();
	}

	public ToolbarItemClass getToolbarItemClass(int index)
	{
		return (ToolbarItemClass)toolbarItemClasses.value(index);
	}

	public void addToolbarClassListener(ToolbarClassListener listener)
	{
		listeners.set(listener);
	}

	public void removeToolbarClassListener(ToolbarClassListener listener)
	{
		listeners.removeByValue(listener);
	}

	private void firePropertyChanged(int property)
	{
		// One event object is built and passed to every listener in list order.
		ToolbarClassEvent event = new ToolbarClassEvent(property);
		for( int c = 0; c < listeners.size(); c++ )
			((ToolbarClassListener)listeners.value(c)).toolbarPropertyChanged(event);
	}

	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append("<toolbar id=\"").append(getID()).append("\"");
		String[] names = { "name", "description", "floatable", "visible", "big-icon", "label-position", "align", "row", "position" };
		// row and position are boxed here, so they are never null and are always written, as 0
		// when unset. A null id still prints as id="null" because it is appended unconditionally.
		Object[] values = { name, description, floatable, visible, bigIcon, labelPosition, align, Integer.valueOf(row), Integer.valueOf(position) };
		for( int c = 0; c < names.length; c++ )
			if( values[c] != null )
				result.append(" ").append(names[c]).append("=\"").append(values[c]).append("\"");
		result.append(">\n");
		for( int c = 0; c < getToolbarItemClassesCount(); c++ )
			result.append(getToolbarItemClass(c)).append("\n");
		result.append("</toolbar>");
		return result.toString();
	}
}
