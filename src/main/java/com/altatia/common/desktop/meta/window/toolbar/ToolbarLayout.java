package com.altatia.common.desktop.meta.window.toolbar;

import com.altatia.common.desktop.DesktopHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * This is the {@link java.awt.LayoutManager} for {@link Toolbar}.
 */
public class ToolbarLayout implements LayoutManager
{
	//-------------------------------------------------------------------------
	// CONSTANTS


	public static final int	WIDTH	= 20;


	//-------------------------------------------------------------------------
	// VARIABLES


	/**
	 * The popup containing hidden toolbar buttons.
	 */
	protected JPopupMenu extenderPopup;

	/**
	 * Added to the toolbar only while the items overflow; preferredLayoutSize takes it out again.
	 */
	protected JButton extenderButton;

	/**
	 * The minimum size of the extender button measured
	 * without any margin.
	 */
	protected Dimension extenderButtonSize;

	/**
	 * The gap used between buttons.
	 */
	protected int gap = 1;

	/**
	 * The orientation used in the layout.  Either
	 * <code>SwingUtilities.VERTICAL</code> or
	 * <code>SwingUtilities.HORIZONTAL</code>.
	 *
	 * @see javax.swing.SwingConstants#VERTICAL
	 * @see javax.swing.SwingConstants#HORIZONTAL
	 */
	protected int orientation;


	protected Toolbar toolbar;


	//-------------------------------------------------------------------------
	// CONSTRUCTOR


	/**
	 * Constructs a new <code>ToolbarLayout</code>.
	 */

	public ToolbarLayout(Toolbar toolbar)
	{
		super();

		this.extenderPopup = new JPopupMenu();
		this.extenderButton = new JButton(new PopupAction(this));
		this.extenderButton.setMargin(new Insets(0,0,0,0));
		this.extenderButtonSize = this.extenderButton.getMinimumSize();
		// Later size sums add the button's insets to the size measured above.
		this.extenderButton.setMargin(new Insets(this.gap,
								  this.gap,
								  this.gap,
								  this.gap));

		this.extenderButton.setIcon(DesktopHelper.getImageIcon
								("cp:///com/altatia/common/desktop/meta/window/toolbar/expander.gif"));

		this.toolbar = toolbar;
	}


	//-------------------------------------------------------------------------
	// IMPLEMENTATION


	/**
	 * Sets the orientation of the layout.
	 *
	 * @param orientation the layout orientation
	 * @see javax.swing.SwingConstants#VERTICAL
	 * @see javax.swing.SwingConstants#HORIZONTAL
	 */

	protected void setOrientation(int orientation)
	{
		this.orientation = orientation;
		// The toolbar is told as well, so both hold the same orientation.
		this.toolbar.setOrientation(this.orientation);
	}


	//-------------------------------------------------------------------------
	// LayoutManager IMPLEMENTATION


	/**
	 * Lays out toolbar components within the specified toolbar.
	 * @param parent the toolbar
	 */

	public void layoutContainer(Container parent)
	{
		synchronized(parent.getTreeLock())
		{
			Component	aComponent;

			int x;
			int y;
			int counter;

			// Separators take the layout's orientation before they are sized.
			for(counter=0;
			    counter<parent.getComponentCount();
			    counter++)
			{
				aComponent = parent.getComponent(counter);

				if(aComponent instanceof JSeparator)
				{
					((JSeparator) aComponent)
						.setOrientation(this.orientation);
				}
			}

			if(orientation == SwingUtilities.HORIZONTAL)
			{
				Insets		i;
				int			componentWidth;
				int			width;
				int			actualWidth;

				i = parent.getInsets();

				// Each item is followed by one gap. With insets 0, gap 1 and items 20 and 30 wide,
				// actualWidth is 1+21+31=53.
				x = i.left+this.gap;
				y = i.top;

				actualWidth = i.right+i.left+gap;

				for(counter=0; counter<parent.getComponentCount(); counter++)
				{
					aComponent = parent.getComponent(counter);

					if(aComponent instanceof JSeparator)
					{
						aComponent.setSize(aComponent.getPreferredSize());
					}
					else
					{
						aComponent.setSize(aComponent.getPreferredSize());
					}

					aComponent.setLocation(x,y+this.gap);

					componentWidth = aComponent.getPreferredSize().width;

					x += (componentWidth+this.gap);
					actualWidth += componentWidth+this.gap;
				}

				width = (int) parent.getSize().width;

				if(actualWidth > width)
				{
					// The toolbar is too wide for the parent so we have to hide
					// some of the buttons in the popup whose initial button
					// is the arrow.

					parent.add(this.extenderButton);

					// The button is as tall as the toolbar's inner height, minus one gap above and
					// one below.
					this.extenderButton.setPreferredSize(new Dimension(this.extenderButtonSize.width+this.extenderButton.getInsets().left+this.extenderButton.getInsets().right,
											   parent.getSize().height-(this.gap*2)-parent.getInsets().top-parent.getInsets().bottom));
					this.extenderButton.setSize(this.extenderButton.getPreferredSize());

					actualWidth += this.extenderButton.getSize().width+this.gap;
				}

				// Keep moving components into the popup until the toolbar fits;
				// the last component is the extender button.

				while(actualWidth > width)
				{
					// The extender button is last, so count-2 is the last real item. Items leave
					// from the end and go to popup index 0, so the popup keeps their toolbar
					// order.
					counter = parent.getComponentCount()-2;

					if(counter >= 0)
					{
						aComponent = parent.getComponent(counter);

						parent.remove(counter);

						this.extenderPopup.insert(aComponent,0);

						actualWidth -= (aComponent.getSize().width+this.gap);
					}
					else
					{
						// Stops when only the extender button is left, even if it still does not
						// fit.
						break;
					}
				}

				// Now move the extender button to the far right.  It's always in
				// the same location for consistency.

				this.extenderButton.setLocation(parent.getSize().width-this.extenderButton.getPreferredSize().width-this.extenderButton.getInsets().right-this.gap,parent.getInsets().top+this.gap);
			}
			else if(orientation == SwingUtilities.VERTICAL)
			{
				Insets		i;
				int			componentHeight;
				int			height;
				int			actualHeight;

				i = parent.getInsets();

				// Mirrors the horizontal case with x and y swapped.
				x = i.left;
				y = i.top+this.gap;

				actualHeight = (i.top+i.bottom+this.gap);

				for(int counter2=0;
				    counter2<parent.getComponentCount();
				    counter2++)
				{
					aComponent = parent.getComponent(counter2);

					if(aComponent instanceof JSeparator)
					{
						aComponent.setSize(aComponent.getPreferredSize());
					}
					else
					{
						aComponent.setSize(aComponent.getPreferredSize());
					}

					aComponent.setLocation(x+this.gap,y);

					componentHeight = aComponent.getPreferredSize().height;

					y += (componentHeight+this.gap);
					actualHeight += (componentHeight+this.gap);
				}

				height = (int) parent.getSize().height;

				if(actualHeight > height)
				{
					// The toolbar is too tall for the parent so we have to hide
					// some of the buttons in the popup whose initial button
					// is the arrow.

					parent.add(this.extenderButton);

					this.extenderButton.setPreferredSize(new Dimension((int) parent.getSize().width-(2*this.gap)-parent.getInsets().left-parent.getInsets().right,
									       this.extenderButtonSize.height+this.extenderButton.getInsets().top+this.extenderButton.getInsets().bottom));
					this.extenderButton.setSize(this.extenderButton.getPreferredSize());

					actualHeight += (this.extenderButton.getSize().height+this.gap);
				}

				// Keep moving components into the popup until the toolbar fits;
				// the last component is the extender button.

				while(actualHeight > height)
				{
					counter = parent.getComponentCount()-2;

					if(counter >= 0)
					{
						aComponent = parent.getComponent(counter);

						parent.remove(counter);

						this.extenderPopup.insert(aComponent,0);

						actualHeight -= (aComponent.getSize().height+this.gap);
					}
					else
					{
						break;
					}
				}

				// Now move the extender button to the bottom.  It's always in
				// the same location for consistency.

				this.extenderButton.setLocation(parent.getInsets().left+this.gap,parent.getSize().height-this.extenderButton.getPreferredSize().height-this.extenderButton.getInsets().bottom-this.gap);
			}
		}
	}


	public Dimension minimumLayoutSize(Container parent)
	{
		Dimension		d;

		synchronized(parent.getTreeLock())
		{
			Insets		i;

			i = parent.getInsets();

			// The extender button, its insets, the parent insets and a gap on each side. The
			// toolbar may shrink to this, with every item in the popup.
			d = this.extenderButton.getMinimumSize();

			d.width += i.left+i.right+(gap*2)+this.extenderButton.getInsets().left+this.extenderButton.getInsets().right;
			d.height += i.top+i.bottom+(gap*2)+this.extenderButton.getInsets().top+this.extenderButton.getInsets().bottom;
		}

		return(d);
	}


	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized(parent.getTreeLock())
		{
			Dimension d;

			// The button is taken out and every popup item is appended back in popup order, which
			// restores the toolbar order. The size then counts all items, and the next layout
			// moves the surplus back.
			if(orientation == SwingUtilities.HORIZONTAL)
			{
				parent.remove(this.extenderButton);

				while(this.extenderPopup.getComponentCount() > 0)
				{
					Component		aComponent;

					aComponent = this.extenderPopup.getComponent(0);

					this.extenderPopup.remove(aComponent);

					parent.add(aComponent);
				}

	    	d = new Dimension();

	    	// This matches actualWidth in layoutContainer: with insets 0, gap 1 and items 20 and
	    	// 30 wide, the width is 53.
	    	d.width += parent.getInsets().right+parent.getInsets().left;
	    	d.width += this.gap;

	    	for(int i=0; i<parent.getComponents().length; i++)
	    	{
	    		d.width += parent.getComponent(i).getPreferredSize().width+this.gap;

	    		d.height = Math.max(d.height,parent.getComponent(i).getPreferredSize().height);
	    	}

	    	d.height += parent.getInsets().top+parent.getInsets().bottom+(gap*2);
			}
			else if(orientation == SwingUtilities.VERTICAL)
			{
				parent.remove(this.extenderButton);

				while(this.extenderPopup.getComponentCount() > 0)
				{
					Component		aComponent;

					aComponent = this.extenderPopup.getComponent(0);

					this.extenderPopup.remove(aComponent);

					parent.add(aComponent);
				}

	    		d = new Dimension();

	    		d.height += parent.getInsets().bottom+parent.getInsets().top;
				d.height += this.gap;

	    		for(int i=0; i<parent.getComponents().length; i++)
	    		{
	    			d.width = Math.max(d.width,parent.getComponent(i).getPreferredSize().width);
	    			
	    			d.height += parent.getComponent(i).getPreferredSize().height+this.gap;
	    		}

	    		d.width += parent.getInsets().left+parent.getInsets().right+(gap*2);
			}
			else
			{
				// Thrown for any other value; the field's default of 0 equals
				// SwingConstants.HORIZONTAL.
				throw new RuntimeException("Invalid orientation");
			}

			return(d);
		}
    }


    public void addLayoutComponent(String name, Component comp)
    {
		// This locks the toolbar's tree lock. A newly added component is marked invalid, so it is
		// measured afresh.
		synchronized(this.toolbar.getTreeLock())
		{
			if(comp != null)
			{
				comp.invalidate();
			}
		}
    }


    public void removeLayoutComponent(Component comp)
    {
		synchronized(this.toolbar.getTreeLock())
		{
			if(comp != null)
			{
				if(comp.isValid())
				{
					comp.invalidate();
				}
			}
		}
    }


    /**
     * Puts every popup item back onto the toolbar in popup order; the extender button stays where
     * it is.
     */
    protected void _reset()
    {
		synchronized(this.toolbar.getTreeLock())
		{
			while(this.extenderPopup.getComponentCount() > 0)
			{
				Component		aComponent;

				aComponent = this.extenderPopup.getComponent(0);

				this.extenderPopup.remove(aComponent);

				this.toolbar.add(aComponent);
			}
		}
    }


	//-------------------------------------------------------------------------
	// EXTENDER BINDER


	protected static class PopupAction extends AbstractAction
	{
		private final ToolbarLayout layout;

		public PopupAction(ToolbarLayout layout)
		{
			super();
			this.layout = layout;
		}

		public void actionPerformed(ActionEvent e)
		{
			JComponent component;

			component = (JComponent) e.getSource();

			// Opens the popup just below the extender button.
			this.layout.extenderPopup.show(component,0,component.getHeight());
		}
	}
}
