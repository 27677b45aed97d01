package com.altatia.common.desktop.layout.flow;

/**
 * Lays out the visible children in a column, from top to bottom, without wrapping.
 */
public class ColumnFlowLayout extends AxisFlowLayout
{
	public ColumnFlowLayout()
	{
		// 0 is SwingConstants.CENTER, so the default centres the column with 5 pixel gaps and no
		// fill.
		this(0);
	}

	public ColumnFlowLayout(int align)
	{
		this(align, 5, 5);
	}

	public ColumnFlowLayout(int align, int hgap, int vgap)
	{
		this(align, hgap, vgap, false);
	}

	public ColumnFlowLayout(int align, int hgap, int vgap, boolean fill)
	{
		super(align, hgap, vgap, fill);
	}

	protected boolean isColumn()
	{
		return true;
	}
}
