package com.altatia.common.desktop.layout.flow;

/**
 * Lays out the visible children in a row, from left to right, without wrapping.
 */
public class RowFlowLayout extends AxisFlowLayout
{
	public RowFlowLayout()
	{
		// 0 is SwingConstants.CENTER, so the default centres the row with 5 pixel gaps and no
		// fill.
		this(0);
	}

	public RowFlowLayout(int align)
	{
		this(align, 5, 5);
	}

	public RowFlowLayout(int align, int hgap, int vgap)
	{
		this(align, hgap, vgap, false);
	}

	public RowFlowLayout(int align, int hgap, int vgap, boolean fill)
	{
		super(align, hgap, vgap, fill);
	}

	protected boolean isColumn()
	{
		return false;
	}
}
