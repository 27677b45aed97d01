package com.altatia.common.desktop.meta.window.toolbar;

/**
 * Where a toolbar is docked: the side (align -1 none, 1 top, 2 left,
 * 3 bottom, 4 right), the row on that side and the position in the row;
 * -1 where not given.
 */
public class ToolbarDockLocation
{
	protected int align;
	protected int row;
	protected int position;

	public ToolbarDockLocation()
	{
		// All -1: not docked, with no row and no position.
		this(-1, -1, -1);
	}

	public ToolbarDockLocation(int align)
	{
		this(align, -1, -1);
	}

	public ToolbarDockLocation(int align, int row)
	{
		this(align, row, -1);
	}

	public ToolbarDockLocation(int align, int row, int position)
	{
		this.align = align;
		this.row = row;
		this.position = position;
	}

	public int getAlign()
	{
		return align;
	}

	public int getRow()
	{
		return row;
	}

	public int getPosition()
	{
		return position;
	}

	public void set(ToolbarDockLocation location)
	{
		// The fields are copied, so this object stays independent of the given one afterwards.
		this.align = location.align;
		this.row = location.row;
		this.position = location.position;
	}
}
