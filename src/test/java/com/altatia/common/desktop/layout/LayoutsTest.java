/*
 * Checks the relative, row flow and column flow layouts and the cascades pane by laying out labels
 * of fixed preferred size in panels of set size and comparing the resulting bounds. A relative
 * rule is a snap call naming an anchor, followed by an attach, fill or size call naming the
 * component and an offset. doLayout resolves the rules and throws when an anchor is unknown, when
 * rules form a cycle or when a component has no position on an axis. The cascades test checks the
 * item events fired on switching and the space given to the open cascade.
 */
package com.altatia.common.desktop.layout;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.desktop.component.cascades.CascadesPane;
import com.altatia.common.desktop.layout.flow.ColumnFlowLayout;
import com.altatia.common.desktop.layout.flow.RowFlowLayout;
import com.altatia.common.desktop.layout.relative.RelativePanel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

class LayoutsTest
{
	/**
	 * A label with only its preferred size set, the size the layouts under test read.
	 */
	private static JLabel label(int width, int height)
	{
		JLabel result = new JLabel();
		result.setPreferredSize(new Dimension(width, height));
		return result;
	}

	@Test
	void relativePanelPlacesAndStretchesByItsRules()
	{
		// the map editor's splash
		RelativePanel splash = new RelativePanel();
		splash.add(label(50, 20), "progress");
		// Left edge 60 from the panel's left, right edge 60 inside its right, bottom 70 above its
		// bottom; the height stays at the preferred 20.
		splash.snapToLeft().attachLeft("progress", 60);
		splash.snapToRight().attachRight("progress", -60);
		splash.snapToBottom().attachBottom("progress", -70);
		splash.setSize(400, 300);
		splash.doLayout();
		// For 400 by 300: x is 60, width is 400-60-60 = 280, y is 300-70-20 = 210.
		assertEquals(new Rectangle(60, 210, 280, 20), splash.getComponent(0).getBounds());
		splash.setSize(500, 200);
		splash.doLayout();
		// At 500 by 200 the width becomes 380 and y becomes 110, so the rules are applied afresh
		// on every layout.
		assertEquals(new Rectangle(60, 110, 380, 20), splash.getComponent(0).getBounds());

		// the application class editor's frame and a form row of it
		RelativePanel main = new RelativePanel();
		main.add(label(10, 10), "main_sections");
		main.snapToLeft().attachLeft("main_sections", 5);
		// A fixed width of 120 overrides the preferred 10.
		main.setWidth("main_sections", 120);
		main.snapToTop().attachTop("main_sections", 5);
		main.snapToBottom().attachBottom("main_sections", -5);
		main.add(label(10, 10), "main_contents");
		main.snapToTop("main_sections").attachTop("main_contents");
		main.snapToBottom("main_sections").attachBottom("main_contents");
		main.snapToRight().attachRight("main_contents", -5);
		// Contents starts 5 right of the sections' right edge, 5+120+5 = 130, and ends 5 inside
		// the right edge, so its width is 640-5-130 = 505.
		main.snapToRight("main_sections").attachLeft("main_contents", 5);
		main.add(label(30, 10), "short_label");
		main.add(label(70, 10), "long_label");
		main.snapToLeft().attachLeft("short_label", 10);
		main.snapToLeft().attachLeft("long_label", 10);
		// long_label sits 10 below short_label's bottom: 10+10+10 = 30, as the third bounds check
		// expects.
		main.snapToBottom("short_label").attachTop("long_label", 10);
		main.snapToTop().attachTop("short_label", 10);
		main.add(label(10, 10), "field");
		// With a list of anchors, the field starts 10 right of their rightmost right edge:
		// 10+70+10 = 90.
		main.snapToRight("short_label,long_label").attachLeft("field", 10);
		main.snapToWidth().attachHorizontalPosition("field", 0.75);
		// The vertical position centres the 10-high field at half of 480, so y = 240-5 = 235.
		main.snapToHeight().attachVerticalPosition("field", 0.5);
		main.setSize(640, 480);
		main.doLayout();
		assertEquals(new Rectangle(5, 5, 120, 470), main.getComponent(0).getBounds());
		assertEquals(new Rectangle(130, 5, 505, 470), main.getComponent(1).getBounds());
		assertEquals(new Rectangle(10, 30, 70, 10), main.getComponent(3).getBounds());
		assertEquals(new Rectangle(90, 235, 780, 10), main.getComponent(4).getBounds());
		assertEquals(new Dimension(870, 475), main.getPreferredSize());
	}

	@Test
	void relativeRulesThatCanNotBeResolvedAreErrors()
	{
		RelativePanel panel = new RelativePanel();
		panel.add(label(10, 10), "a");
		panel.add(label(10, 10), "b");
		panel.snapToTop().attachTop("a");
		panel.snapToTop().attachTop("b");
		// nobody is not a component of the panel, so layout fails with a message naming it.
		panel.snapToLeft("nobody").attachLeft("a");
		panel.snapToRight("a").attachLeft("b");
		RuntimeException error = assertThrows(RuntimeException.class, () -> panel.doLayout());
		assertTrue(error.getMessage().contains("nobody"));

		RelativePanel cycle = new RelativePanel();
		cycle.add(label(10, 10), "a");
		cycle.add(label(10, 10), "b");
		cycle.snapToHeight().fillHeight("a", 0, 0);
		cycle.snapToHeight().fillHeight("b", 0, 0);
		// a and b each attach to the other's right edge, a cycle the resolver reports.
		cycle.snapToRight("b").attachLeft("a");
		cycle.snapToRight("a").attachLeft("b");
		assertTrue(assertThrows(RuntimeException.class, () -> cycle.doLayout()).getMessage().contains("Cycle"));

		RelativePanel loose = new RelativePanel();
		loose.add(label(10, 10), "a");
		loose.snapToLeft().attachLeft("a");
		// Only a horizontal rule is given, so a has no vertical position and layout fails.
		assertThrows(RuntimeException.class, () -> loose.doLayout());

		loose.snapToTop().attachTop("a");
		// A second top rule for the same component is refused when it is made, not at layout.
		assertThrows(RuntimeException.class, () -> loose.snapToTop().attachTop("a", 5));
		// The fill rule for b, which was never added, is accepted, while each of the calls that
		// follow on b and c throws.
		loose.snapToWidth().fillWidth("b", 1, 1);
		assertThrows(RuntimeException.class, () -> loose.snapToHorizontalCenter().attachHorizontalCenter("b"));
		assertThrows(RuntimeException.class, () -> loose.setWidth("b", 10));
		assertThrows(RuntimeException.class, () -> loose.setHeighth("c", 10));
	}

	@Test
	void rowAndColumnFlowsAlignGapFillAndSkipHidden()
	{
		JPanel row = new JPanel(new RowFlowLayout(SwingConstants.EAST, 4, 2));
		row.add(label(20, 10));
		row.add(label(30, 20));
		JLabel hidden = label(99, 99);
		hidden.setVisible(false);
		row.add(hidden, "West");
		// The hidden label is skipped: 4+20+4+30+4 = 62 wide and 2+20+2 = 24 high.
		assertEquals(new Dimension(62, 24), row.getPreferredSize());
		row.setSize(100, 40);
		row.doLayout();
		// Packed to the right: the second label ends at 100-4 = 96, the first ends 4 before it at
		// 62, and each is centred vertically in 40.
		assertEquals(new Rectangle(42, 15, 20, 10), row.getComponent(0).getBounds());
		assertEquals(new Rectangle(66, 10, 30, 20), row.getComponent(1).getBounds());

		JPanel column = new JPanel(new ColumnFlowLayout(SwingConstants.NORTH, 5, 5, true));
		column.add(label(20, 10));
		column.add(hidden);
		column.add(label(30, 20));
		// The hidden label is skipped again: 5+30+5 = 40 wide and 5+10+5+20+5 = 45 high.
		assertEquals(new Dimension(40, 45), column.getPreferredSize());
		column.setSize(100, 100);
		column.doLayout();
		// The true flag stretches each label to 100-5-5 = 90 wide; north alignment stacks them
		// from y 5, then 5+10+5 = 20.
		assertEquals(new Rectangle(5, 5, 90, 10), column.getComponent(0).getBounds());
		assertEquals(new Rectangle(5, 20, 90, 20), column.getComponent(2).getBounds());

		JPanel centre = new JPanel(new RowFlowLayout());
		centre.add(label(10, 10));
		centre.setSize(100, 100);
		centre.doLayout();
		// The no-argument layout centres a lone component: (100-10)/2 = 45 on both axes.
		assertEquals(new Rectangle(45, 45, 10, 10), centre.getComponent(0).getBounds());
	}

	@Test
	void cascadesPaneOpensACascadeOnItsHeader()
	{
		CascadesPane pane = new CascadesPane();
		JPanel first = new JPanel();
		JPanel second = new JPanel();
		pane.addCascade("First", null, first);
		pane.addCascade("Second", null, second);
		StringBuffer events = new StringBuffer();
		// Each event appends + or - for selected or deselected, then 0 or 1 for which cascade
		// header it concerns.
		pane.addItemListener(e -> events.append(e.getStateChange() == ItemEvent.SELECTED ? "+" : "-")
			.append(pane.getCascade(0) == e.getItem() ? "0" : "1"));
		pane.setSize(100, 300);
		pane.doLayout();
		// The first cascade added starts open, and only the open one is visible.
		assertTrue(first.isVisible());
		assertFalse(second.isVisible());

		((JButton)pane.getCascade(1)).doClick();
		// Switching fires the deselection of the old cascade before the selection of the new one.
		assertEquals("-0+1", events.toString());
		assertSame(pane.getCascade(1), pane.getSelectedObjects()[0]);
		pane.doLayout();
		assertFalse(first.isVisible());
		int headers = pane.getCascade(0).getHeight() * 2;
		// Both headers sit above the open cascade, which takes all the height below them: 300
		// minus two header heights.
		assertEquals(new Rectangle(0, headers, 100, 300 - headers), second.getBounds());
		((JButton)pane.getCascade(1)).doClick();
		// Clicking the header of the cascade already open fires no event.
		assertEquals("-0+1", events.toString());
	}
}
