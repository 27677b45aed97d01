/*
 * Base for comparison items that show a row made of a first parameter, an operator icon and a
 * second parameter. Clicking the first parameter opens an undecorated AttributeDropdown window
 * that lists the editor's attributes, and picking one writes its name into that parameter through
 * AttributeOptionListener. reset returns both parameters to an unknown icon with no text.
 * Subclasses choose the operator icon and the border color through getValueIcon and getItemColor.
 */
package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;
import com.altatia.common.desktop.layout.flow.RowFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ValueFilterItem extends FilterItem
{
	private JPanel adjustPanel = new JPanel(new RowFlowLayout());
	/**
	 * Package-private so that AttributeOptionListener and AttributeDropdown can read and set the
	 * chosen attribute name.
	 */
	JLabel parameterA;
	private JLabel delimiter;
	private JLabel parameterB;

	/**
	 * getValueIcon and getItemColor are called here, before any subclass constructor runs, so
	 * overrides must return values that do not depend on subclass fields.
	 */
	protected ValueFilterItem()
	{
		super();

		adjustPanel.setOpaque(false);
		addControl(adjustPanel);

		initA();

		delimiter = new JLabel(getValueIcon());
		adjustPanel.add(delimiter);

		initB();
	}

	/**
	 * The border is the item color darkened twice; the dropdown is built once here and reused for
	 * every click.
	 */
	protected void initA()
	{
		parameterA = new JLabel();
		parameterA.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(getItemColor().darker().darker(), 1),
			BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		parameterA.setOpaque(false);

		final AttributeDropdown attributeDropdown = new AttributeDropdown(this, parameterA);

		parameterA.addMouseListener(new AttributeDropdownOpener(this, attributeDropdown));

		adjustPanel.add(parameterA);
	}

	protected void initB()
	{
		parameterB = new JLabel();
		parameterB.setBorder(BorderFactory.createLineBorder(getItemColor().darker().darker(), 1));
		parameterB.setOpaque(false);
		adjustPanel.add(parameterB);
	}

	/**
	 * A null text after reset means no row in the dropdown is highlighted, because show checks for
	 * null before comparing names.
	 */
	protected void reset()
	{
		parameterA.setIcon(DesktopHelper.getImageIcon("component/filter/unknown.gif"));
		parameterA.setText(null);
		parameterB.setIcon(DesktopHelper.getImageIcon("component/filter/unknown.gif"));
		parameterB.setText(null);
	}

	protected ImageIcon getItemIcon()
	{
		return null;
	}

	protected ImageIcon getValueIcon()
	{
		return null;
	}

	protected Color getItemColor()
	{
		return BLUE;
	}

	/**
	 * Popup window listing the attributes; it hides itself whenever it loses activation, so a
	 * click outside it closes it.
	 */
	static class AttributeDropdown extends JFrame implements WindowListener
	{
		private Component owner;
		private JPanel mainPanel;
		private JPanel attributePanel;
		private JLabel title;

		final ValueFilterItem valueFilterItem;

		AttributeDropdown(ValueFilterItem valueFilterItem, Component owner)
		{
			this.valueFilterItem = valueFilterItem;
			this.owner = owner;

			init();
		}

		private void init()
		{
			setUndecorated(true);
			addWindowListener(this);

			mainPanel = new JPanel(new BorderLayout());
			// The bottom edge is left open because every row draws its own one-pixel bottom line,
			// so the last row closes the frame.
			mainPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, Color.BLACK));
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(mainPanel, BorderLayout.CENTER);

			title = new JLabel("<html><b>Select Attribute</b></html>");
			title.setOpaque(true);
			title.setBackground(Color.BLACK);
			title.setForeground(Color.WHITE);
			mainPanel.add(title, BorderLayout.NORTH);

			attributePanel = new JPanel(new ColumnFlowLayout(1, 0, 0, true));
			mainPanel.add(attributePanel, BorderLayout.CENTER);

		}

		/**
		 * Rebuilds the rows from the editor on each call, so attribute changes show up; for
		 * example, with attributes name and age and the first parameter reading age, the age row
		 * is light gray and the name row is white.
		 */
		public void show()
		{
			attributePanel.removeAll();

			final int size = valueFilterItem.getEditor().getAttributeCount();

			for(int c = 0; c < size; c++)
			{
				final FilterEditor.FilterItemAttribute attribute = valueFilterItem.getEditor().getAttribute(c);
				final JLabel item = new JLabel();
				item.setText(attribute.name);
				item.setBorder(BorderFactory.createMatteBorder(0, 0,1, 0, Color.BLACK));
				item.addMouseListener(new AttributeOptionListener(this, attribute));
				item.setOpaque(true);

				if(valueFilterItem.parameterA.getText() != null && valueFilterItem.parameterA.getText().equals(attribute.name))
				{
					item.setBackground(Color.LIGHT_GRAY);
					item.setForeground(Color.BLACK);
				}
				else
				{
					item.setBackground(Color.WHITE);
					item.setForeground(Color.BLACK);
				}

				attributePanel.add(item);
			}

			super.pack();
			// Passes a horizontal offset of zero and a vertical offset of the owner's height, with
			// left alignment, relative to the label.
			DesktopHelper.locateWindow(owner, this, 0, owner.getHeight(), SwingConstants.LEFT);
			super.show();
		}

		public void windowOpened(WindowEvent e)
		{

		}

		public void windowClosing(WindowEvent e)
		{

		}

		public void windowClosed(WindowEvent e)
		{

		}

		public void windowIconified(WindowEvent e)
		{

		}

		public void windowDeiconified(WindowEvent e)
		{

		}

		public void windowActivated(WindowEvent e)
		{

		}

		public void windowDeactivated(WindowEvent e)
		{
			hide();
		}
	}
}
