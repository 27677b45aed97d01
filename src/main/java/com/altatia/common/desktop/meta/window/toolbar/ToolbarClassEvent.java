package com.altatia.common.desktop.meta.window.toolbar;

/**
 * A change of a ToolbarClass: of its items, or of the property with one of
 * the codes below.
 */
public class ToolbarClassEvent
{
	/**
	 * Property codes start at 1 because 0 marks a change of the items.
	 */
	public static final int ID = 1;
	public static final int NAME = 2;
	public static final int DESCRIPTION = 3;
	public static final int BIG_ICON = 4;
	public static final int FLOATABLE = 5;
	public static final int VISIBLE = 6;
	public static final int ALIGN = 7;
	public static final int ROW = 8;
	public static final int POSITION = 9;
	public static final int LABEL_POSITION = 10;

	private int changedProperty;

	public ToolbarClassEvent(int changedProperty)
	{
		this.changedProperty = changedProperty;
	}

	/** False for a change of the items */
	public boolean isPropertyChanged()
	{
		// Any positive code is a property change.
		return changedProperty > 0;
	}

	public int getChangedProperty()
	{
		return changedProperty;
	}
}
