package com.altatia.common.desktop.meta.window.toolbar;

import com.altatia.common.container.WList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The layout of the container that holds the docked toolbars around its
 * centre component. Each side (1 top, 2 left, 3 bottom, 4 right) holds rows
 * of toolbars; rows are stacked from the outer edge inwards, the centre
 * component (added as BorderLayout.CENTER) gets the rest.
 *
 * While a toolbar is dragged, the layout suggests where it would dock and
 * shows a placeholder (the phantom) there.
 */
public class ToolbarDockLayout implements LayoutManager2
{
	/**
	 * Held in a toolbar's old slot while dock inserts the toolbar elsewhere, so positions counted
	 * on the old row still land where meant.
	 */
	private static final Object REMOVED = new Object();

	/** The rows of each side by align; a row is a WList of toolbars (and the phantom) */
	private WList[] sides = { null, new WList(), new WList(), new WList(), new WList() };

	/** The bounds of each row of each side at the last layout */
	private WList[] rowBounds = { null, new WList(), new WList(), new WList(), new WList() };

	/**
	 * The area left for the centre at the last layout. The inner-edge drop bands are measured
	 * against it.
	 */
	private Rectangle centerBounds = new Rectangle();
	private Component center;
	private Container container;
	private JPanel phantom;
	private ToolbarDockLocation suggested = new ToolbarDockLocation();

	// ---- LayoutManager2

	public void addLayoutComponent(Component component, Object constraints)
	{
		// Kept from the component's parent, so the drag methods can use it even before the first
		// layout.
		container = component.getParent();
		if( BorderLayout.CENTER.equals(constraints) )
			center = component;
		else if( component instanceof Toolbar && constraints instanceof ToolbarDockLocation )
		{
			dock((Toolbar)component, (ToolbarDockLocation)constraints);
			// Inserting can shift the rows and positions of other toolbars, so every toolbar is
			// renumbered.
			renumber();
		}
	}

	public void addLayoutComponent(String name, Component component)
	{
		addLayoutComponent(component, name);
	}

	public void removeLayoutComponent(Component component)
	{
		if( component == center )
			center = null;
		else if( component != phantom && find(component) != null )
		{
			find(component).removeByValue(component);
			// A row left empty is dropped, so the later rows move up one index.
			dropEmptyRows();
			renumber();
		}
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension minimumLayoutSize(Container target)
	{
		return preferredLayoutSize(target);
	}

	public Dimension preferredLayoutSize(Container target)
	{
		synchronized( target.getTreeLock() )
		{
			// Horizontal rows add height, and their greatest length sets a floor on the width.
			// Vertical rows add width. E.g. a centre of 200x100, a top row 30 thick and 250 long,
			// and a left row 40 thick give 250x130.
			Dimension result = center == null ? new Dimension() : center.getPreferredSize();
			int length = 0;
			int across = 0;
			for( int side = 1; side <= 4; side++ )
				for( int r = 0; r < sides[side].size(); r++ )
				{
					WList row = (WList)sides[side].value(r);
					if( isHorizontal(side) )
					{
						across += thickness(row, true);
						length = Math.max(length, rowLength(row, true));
					}
					else
					{
						result.width += thickness(row, false);
						result.height = Math.max(result.height, rowLength(row, false));
					}
				}
			Insets insets = target.getInsets();
			return new Dimension(Math.max(result.width, length) + insets.left + insets.right, result.height + across + insets.top + insets.bottom);
		}
	}

	public void layoutContainer(Container target)
	{
		synchronized( target.getTreeLock() )
		{
			container = target;
			Insets insets = target.getInsets();
			int x0 = insets.left;
			int y0 = insets.top;
			int x1 = target.getWidth() - insets.right;
			int y1 = target.getHeight() - insets.bottom;
			// top and bottom rows first, the left and right columns between them
			int[] order = { 1, 3, 2, 4 };
			for( int o = 0; o < order.length; o++ )
			{
				int side = order[o];
				// Rebuilt on each layout in the same order as sides, so suggestedLocation can use
				// the same row index for both.
				rowBounds[side].clear();
				for( int r = 0; r < sides[side].size(); r++ )
				{
					WList row = (WList)sides[side].value(r);
					int thick = thickness(row, isHorizontal(side));
					Rectangle bounds;
					if( side == 1 )
						bounds = new Rectangle(x0, y0, x1 - x0, thick);
					else if( side == 3 )
						bounds = new Rectangle(x0, y1 - thick, x1 - x0, thick);
					else if( side == 2 )
						bounds = new Rectangle(x0, y0, thick, y1 - y0);
					else
						bounds = new Rectangle(x1 - thick, y0, thick, y1 - y0);
					rowBounds[side].set(bounds);
					placeRow(row, bounds, isHorizontal(side));
					// The free area shrinks by the row's thickness, so the next row of this side
					// sits further in.
					if( side == 1 )
						y0 += thick;
					else if( side == 3 )
						y1 -= thick;
					else if( side == 2 )
						x0 += thick;
					else
						x1 -= thick;
				}
			}
			// Clamped at 0, so a crowded container never gives the centre a negative size.
			centerBounds = new Rectangle(x0, y0, Math.max(x1 - x0, 0), Math.max(y1 - y0, 0));
			if( center != null )
				center.setBounds(centerBounds);
		}
	}

	// ---- dragging

	/**
	 * Where a toolbar dragged to the screen point would dock: inside a row of
	 * a side, that row; in a band one toolbar thick along the inner edge of a
	 * side, a new row there; elsewhere nowhere (align -1: it floats).
	 */
	public ToolbarDockLocation suggestedLocation(Toolbar toolbar, int screenX, int screenY)
	{
		Point point = new Point(screenX, screenY);
		// Row bounds and centre bounds are in container coordinates.
		SwingUtilities.convertPointFromScreen(point, container);
		for( int side = 1; side <= 4; side++ )
			for( int r = 0; r < rowBounds[side].size(); r++ )
			{
				Rectangle bounds = (Rectangle)rowBounds[side].value(r);
				// A row of only hidden items is 0 thick and cannot catch a drop.
				if( bounds.width > 0 && bounds.height > 0 && bounds.contains(point) )
				{
					suggested = new ToolbarDockLocation(side, r, indexAt((WList)sides[side].value(r), toolbar, point, isHorizontal(side)));
					return suggested;
				}
			}

		Dimension size = toolbar.getPreferredSize();
		// The band is the toolbar's smaller dimension but at least 10; a 200x24 toolbar gives 24.
		int band = Math.max(Math.min(size.width, size.height), 10);
		Rectangle c = centerBounds;
		int side = -1;
		// Top is tested first, then bottom, left and right, so the corners go to the top or
		// bottom.
		if( c.contains(point) )
		{
			if( point.y < c.y + band )
				side = 1;
			else if( point.y >= c.y + c.height - band )
				side = 3;
			else if( point.x < c.x + band )
				side = 2;
			else if( point.x >= c.x + c.width - band )
				side = 4;
		}
		// With only the side set, the row is -1, so insert adds a new innermost row.
		suggested = new ToolbarDockLocation(side);
		return suggested;
	}

	public ToolbarDockLocation getSuggestedLocation()
	{
		return suggested;
	}

	/** Puts a placeholder of the toolbar's size at its place when a drag starts there */
	public void showPhantom(Toolbar toolbar)
	{
		createPhantom(toolbar);
		WList row = find(toolbar);
		if( row != null )
			row.insert(row.indexOfValue(toolbar) + 1, phantom);
		suggested = new ToolbarDockLocation();
		// The fields are copied, so later changes to suggested leave the toolbar's own location
		// alone.
		suggested.set(toolbar.getToolbarLocation());
		relayout();
	}

	/** Moves the placeholder to the location; none for align -1 */
	public void refreshPhantom(Toolbar toolbar, ToolbarDockLocation location)
	{
		createPhantom(toolbar);
		// Taken out first, so the phantom is never in two rows at once.
		removePhantom();
		if( location.getAlign() >= 1 && location.getAlign() <= 4 )
		{
			phantom.setPreferredSize(toolbar.getPreferredSize());
			insert(phantom, location);
			phantom.setVisible(true);
		}
		relayout();
	}

	/** On release over a side: removes the placeholder and docks the toolbar at the suggested location */
	public void hidePhantom(Toolbar toolbar)
	{
		removePhantom();
		// A toolbar from outside this container is added through addLayoutComponent, which docks
		// and renumbers it.
		if( toolbar.getParent() != container )
			container.add(toolbar, suggested);
		else
		{
			dock(toolbar, suggested);
			renumber();
		}
		toolbar.setVisible(true);
		relayout();
	}

	/** The live list of rows of the location's side */
	public WList getContainer(ToolbarDockLocation location)
	{
		// Align must be 1 to 4. A value of 0 returns null, and -1 throws
		// ArrayIndexOutOfBoundsException.
		return sides[location.getAlign()];
	}

	// ---- internals

	private static boolean isHorizontal(int side)
	{
		return side == 1 || side == 3;
	}

	private void createPhantom(Toolbar toolbar)
	{
		// One phantom is made once and reused for every drag.
		if( phantom == null )
		{
			phantom = new JPanel();
			phantom.setBorder(BorderFactory.createDashedBorder(Color.GRAY));
		}
		// Added to the container so that it is painted; its place in the rows is set separately.
		if( phantom.getParent() != container )
			container.add(phantom);
		phantom.setPreferredSize(toolbar.getSize());
		phantom.setVisible(true);
	}

	private void removePhantom()
	{
		if( phantom != null )
		{
			WList row = find(phantom);
			if( row != null )
				row.removeByValue(phantom);
			phantom.setVisible(false);
			dropEmptyRows();
		}
	}

	private void relayout()
	{
		container.invalidate();
		container.validate();
		container.repaint();
	}

	/** Moves the toolbar to the location, its old place removed afterwards so that indices hold */
	private void dock(Toolbar toolbar, ToolbarDockLocation location)
	{
		WList old = find(toolbar);
		if( old != null )
			old.set(old.indexOfValue(toolbar), REMOVED);
		insert(toolbar, location);
		if( old != null )
			old.removeByValue(REMOVED);
		// Taking out the old slot can empty its row.
		dropEmptyRows();
	}

	/** Inserts into the row of the location (a new row for -1 or past the end) at the position among the others */
	private void insert(Component item, ToolbarDockLocation location)
	{
		if( location.getAlign() < 1 || location.getAlign() > 4 )
			return;
		WList rows = sides[location.getAlign()];
		WList row;
		// A row of -1 or past the end appends a new row, which is the innermost of that side.
		if( location.getRow() < 0 || location.getRow() >= rows.size() )
		{
			row = new WList();
			rows.set(row);
		}
		else
			row = (WList)rows.value(location.getRow());
		int index = 0;
		int counted = 0;
		// Walks past `position` counted items, then past any skipped ones. REMOVED, the phantom
		// and the item itself are never counted, and position -1 goes to the end. E.g. in [A,
		// phantom, B], position 1 inserts at index 2.
		while( index < row.size() && (location.getPosition() < 0 || counted < location.getPosition() || isSkipped(row.value(index), item)) )
		{
			if( !isSkipped(row.value(index), item) )
				counted++;
			index++;
		}
		row.insert(index, item);
	}

	private boolean isSkipped(Object value, Component item)
	{
		return value == REMOVED || value == phantom || value == item;
	}

	/** The number of the other items of the row that lie before the point */
	private int indexAt(WList row, Toolbar toolbar, Point point, boolean horizontal)
	{
		int result = 0;
		for( int c = 0; c < row.size(); c++ )
		{
			Component item = (Component)row.value(c);
			// The dragged toolbar, the phantom and hidden items are not counted.
			if( isSkipped(item, toolbar) || !item.isVisible() )
				continue;
			Rectangle bounds = item.getBounds();
			// An item counts once its centre lies before the point along the row.
			if( horizontal ? bounds.getCenterX() < point.x : bounds.getCenterY() < point.y )
				result++;
		}
		return result;
	}

	private WList find(Component item)
	{
		// Sides are searched 1 to 4, and the first row holding the item is returned.
		for( int side = 1; side <= 4; side++ )
			for( int r = 0; r < sides[side].size(); r++ )
			{
				WList row = (WList)sides[side].value(r);
				if( row.indexOfValue(item) != -1 )
					return row;
			}
		return null;
	}

	private void dropEmptyRows()
	{
		for( int side = 1; side <= 4; side++ )
			for( int r = sides[side].size() - 1; r >= 0; r-- )
				if( ((WList)sides[side].value(r)).size() == 0 )
					sides[side].removeByIndex(r);
	}

	/** Tells each toolbar where it is now docked, and turns it to its side */
	private void renumber()
	{
		for( int side = 1; side <= 4; side++ )
			for( int r = 0; r < sides[side].size(); r++ )
			{
				WList row = (WList)sides[side].value(r);
				int position = 0;
				for( int c = 0; c < row.size(); c++ )
					if( row.value(c) instanceof Toolbar )
					{
						Toolbar toolbar = (Toolbar)row.value(c);
						toolbar.setToolbarLocation(new ToolbarDockLocation(side, r, position++));
						toolbar.setToolbarOrientation(isHorizontal(side) ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
					}
			}
	}

	private int thickness(WList row, boolean horizontal)
	{
		int result = 0;
		for( int c = 0; c < row.size(); c++ )
		{
			Component item = (Component)row.value(c);
			// Hidden items add nothing to the thickness.
			if( item.isVisible() )
				result = Math.max(result, horizontal ? item.getPreferredSize().height : item.getPreferredSize().width);
		}
		return result;
	}

	private int rowLength(WList row, boolean horizontal)
	{
		int result = 0;
		for( int c = 0; c < row.size(); c++ )
		{
			Component item = (Component)row.value(c);
			if( item.isVisible() )
				result += horizontal ? item.getPreferredSize().width : item.getPreferredSize().height;
		}
		return result;
	}

	/** Places the row's items one after another, the last ones clipped to the row */
	private void placeRow(WList row, Rectangle bounds, boolean horizontal)
	{
		int position = horizontal ? bounds.x : bounds.y;
		int end = horizontal ? bounds.x + bounds.width : bounds.y + bounds.height;
		for( int c = 0; c < row.size(); c++ )
		{
			Component item = (Component)row.value(c);
			if( !item.isVisible() )
				continue;
			Dimension size = item.getPreferredSize();
			// Each item gets its preferred length up to the room left, never below 0. In a row 100
			// long with two items of 60, the second gets 40 and any later ones get 0.
			int length = Math.max(Math.min(horizontal ? size.width : size.height, end - position), 0);
			if( horizontal )
				item.setBounds(position, bounds.y, length, bounds.height);
			else
				item.setBounds(bounds.x, position, bounds.width, length);
			position += length;
		}
	}
}
