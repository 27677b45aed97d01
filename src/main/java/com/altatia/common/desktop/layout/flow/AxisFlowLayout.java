/*
 * Places the visible children of a container one after another on a single line, across or down as
 * the subclass's isColumn says, without wrapping. The main-axis gap sits before the first child,
 * between children and after the last; the cross-axis gap sits on both sides. Compass alignment
 * places the whole line in the spare space, and, unless fill is set, places each child across it
 * too.
 */
package com.altatia.common.desktop.layout.flow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays out the visible children in one line, never wrapping, along the main
 * axis of a row or a column. The alignment is a SwingConstants compass value;
 * the gaps are kept between the children and at the edges; fill stretches each
 * child across the other axis.
 */
public abstract class AxisFlowLayout implements LayoutManager
{
	protected int align;
	protected int hgap;
	protected int vgap;
	protected boolean fill;

	protected AxisFlowLayout(int align, int hgap, int vgap, boolean fill)
	{
		this.align = align;
		this.hgap = hgap;
		this.vgap = vgap;
		this.fill = fill;
	}

	/** True when the line runs from top to bottom */
	protected abstract boolean isColumn();

	public void addLayoutComponent(String name, Component component)
	{
	}

	public void removeLayoutComponent(Component component)
	{
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized( parent.getTreeLock() )
		{
			int main = 0;
			int cross = 0;
			int count = 0;
			for( int counter = 0; counter < parent.getComponentCount(); counter++ )
			{
				Component component = parent.getComponent(counter);
				if( !component.isVisible() )
					continue;
				Dimension size = component.getPreferredSize();
				main += isColumn() ? size.height : size.width;
				cross = Math.max(cross, isColumn() ? size.width : size.height);
				count++;
			}
			Insets insets = parent.getInsets();
			// With count children there are count + 1 main gaps, so with none visible the size is
			// one main gap and two cross gaps plus insets.
			main += mainGap() * (count + 1);
			cross += 2 * crossGap();
			if( isColumn() )
				return new Dimension(cross + insets.left + insets.right, main + insets.top + insets.bottom);
			return new Dimension(main + insets.left + insets.right, cross + insets.top + insets.bottom);
		}
	}

	public void layoutContainer(Container parent)
	{
		synchronized( parent.getTreeLock() )
		{
			Insets insets = parent.getInsets();
			int mainStart = isColumn() ? insets.top : insets.left;
			int crossStart = isColumn() ? insets.left : insets.top;
			int mainSpace = isColumn() ? parent.getHeight() - insets.top - insets.bottom : parent.getWidth() - insets.left - insets.right;
			// Both cross gaps are taken out here, so a filled child is exactly this wide.
			int crossSpace = (isColumn() ? parent.getWidth() - insets.left - insets.right : parent.getHeight() - insets.top - insets.bottom) - 2 * crossGap();

			int total = 0;
			for( int counter = 0; counter < parent.getComponentCount(); counter++ )
			{
				Component component = parent.getComponent(counter);
				if( component.isVisible() )
					total += mainSize(component.getPreferredSize()) + mainGap();
			}
			total += mainGap();

			// Example: a row 200 wide with no insets, hgap 5 and centred children 30 and 40 wide
			// gives a total of 30+5+40+5+5 = 85 and free space 115; place gives 57, so the
			// children start at 62 and 97 and the last ends at 137.
			int position = mainStart + place(isColumn() ? vertical() : horizontal(), mainSpace - total) + mainGap();
			for( int counter = 0; counter < parent.getComponentCount(); counter++ )
			{
				Component component = parent.getComponent(counter);
				if( !component.isVisible() )
					continue;
				Dimension preferred = component.getPreferredSize();
				int length = mainSize(preferred);
				int width = fill ? crossSpace : (isColumn() ? preferred.width : preferred.height);
				// With fill the child starts right after the cross gap; otherwise the other
				// compass component aligns it in the cross space.
				int offset = crossStart + crossGap() + (fill ? 0 : place(isColumn() ? horizontal() : vertical(), crossSpace - width));
				if( isColumn() )
					component.setBounds(offset, position, width, length);
				else
					component.setBounds(position, offset, length, width);
				position += length + mainGap();
			}
		}
	}

	private int mainSize(Dimension size)
	{
		return isColumn() ? size.height : size.width;
	}

	private int mainGap()
	{
		return isColumn() ? vgap : hgap;
	}

	private int crossGap()
	{
		return isColumn() ? hgap : vgap;
	}

	/** Where a line of the given free space starts: -1 at the start, 0 centred, 1 at the end */
	private int place(int side, int free)
	{
		// Negative free space, when the line is longer than the parent, is split the same way, so
		// a centred line overflows both ends evenly.
		if( side < 0 )
			return 0;
		if( side > 0 )
			return free;
		return free / 2;
	}

	private int horizontal()
	{
		switch( align )
		{
			case SwingConstants.WEST:
			case SwingConstants.NORTH_WEST:
			case SwingConstants.SOUTH_WEST:
				return -1;
			case SwingConstants.EAST:
			case SwingConstants.NORTH_EAST:
			case SwingConstants.SOUTH_EAST:
				return 1;
		}
		// CENTER, NORTH, SOUTH and any other value, including the 0 that the no-argument subclass
		// constructors pass, centre horizontally.
		return 0;
	}

	private int vertical()
	{
		switch( align )
		{
			case SwingConstants.NORTH:
			case SwingConstants.NORTH_WEST:
			case SwingConstants.NORTH_EAST:
				return -1;
			case SwingConstants.SOUTH:
			case SwingConstants.SOUTH_WEST:
			case SwingConstants.SOUTH_EAST:
				return 1;
		}
		return 0;
	}
}
