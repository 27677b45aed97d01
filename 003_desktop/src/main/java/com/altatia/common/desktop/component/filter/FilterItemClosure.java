package com.altatia.common.desktop.component.filter;

import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JComponent;

class FilterItemClosure extends JComponent
{
	private final FilterItem filterItem;

	FilterItemClosure(FilterItem filterItem)
	{
		this.filterItem = filterItem;

		setLayout(new ColumnFlowLayout(1, 10, 10));
	}

	public void paint(Graphics g)
	{
		final Graphics2D graphics = (Graphics2D)g;
		graphics.setColor(filterItem.getItemColor());
		graphics.fillRoundRect(5, 5, getWidth() - 10, getHeight() - 10, 10, 10);
		graphics.setColor(new Color(filterItem.getItemColor().getRed(), filterItem.getItemColor().getGreen(), filterItem.getItemColor().getBlue()).darker().darker());
		final Stroke stroke = graphics.getStroke();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setStroke(FilterItem.strokeBorder);
		graphics.drawRoundRect(5, 5, getWidth() - 10, getHeight() - 10, 10, 10);
		graphics.setStroke(stroke);
		super.paint(g);
	}

	public Dimension getPreferredSize()
	{
		// grows the size to the next multiple of 10
		final Dimension _size = super.getPreferredSize();
		return new Dimension((int)Math.round(Math.floor(1.0 + _size.width / 10.0) * 10.0), (int)Math.round(Math.floor(1.0 + _size.height / 10.0) * 10.0));
	}
}
