/*
 * Builds filter trees in a FilterEditor by clicking, as a user would. Clicking an item opens a
 * popup window, and the test clicks the label of the wanted entry in it. All of this runs on the
 * event thread, and popups are disposed after each test so the next search finds no stale window.
 * The tests check the labels of replaced nodes, where they go, their parents, adding and removing
 * children, and picking an attribute.
 */
package com.altatia.common.desktop.component.filter;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.protocol.ProtocolManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FilterEditorTest
{
	private static void click(Component component)
	{
		// The click goes to each mouse listener directly instead of through the event queue.
		MouseEvent event = new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		for( int c = 0; c < component.getMouseListeners().length; c++ )
			component.getMouseListeners()[c].mouseClicked(event);
	}

	private static JLabel label(Container container, String text)
	{
		for( int c = 0; c < container.getComponentCount(); c++ )
		{
			Component component = container.getComponent(c);
			if( component instanceof JLabel && text.equals(((JLabel)component).getText()) )
				return (JLabel)component;
			if( component instanceof Container && label((Container)component, text) != null )
				return label((Container)component, text);
		}
		return null;
	}

	/** Runs on the event thread, so that no window event hides a popup between the clicks */
	private static void onEdt(Runnable runnable)
	{
		try
		{
			SwingUtilities.invokeAndWait(runnable);
		}
		catch( Exception e )
		{
			throw new RuntimeException(e);
		}
	}

	/** Clicks the item, then the entry of the popup that shows */
	private static void choose(FilterItem item, String entry)
	{
		// The one-element array lets the lambda hand the chosen label back to this method.
		JLabel[] chosen = new JLabel[1];
		onEdt(() -> {
			click(item.itemView);
			Window[] windows = Window.getWindows();
			// Searching stops at the first visible window that has a label with the entry text.
			for( int c = 0; c < windows.length && chosen[0] == null; c++ )
				if( windows[c].isVisible() && label(windows[c], entry) != null )
				{
					chosen[0] = label(windows[c], entry);
					click(chosen[0]);
				}
		});
		// Checked after invokeAndWait returns, so the failure is raised on the test thread.
		if( chosen[0] == null )
			fail("no popup offers " + entry);
	}

	private static FilterItem child(FilterItem item, int index)
	{
		// Child items are held in the item's childView container.
		return (FilterItem)item.childView.getComponent(index);
	}

	@AfterEach
	void hidePopups()
	{
		Window[] windows = Window.getWindows();
		for( int c = 0; c < windows.length; c++ )
			if( windows[c] instanceof FilterItem.ActionPopup || windows[c] instanceof ValueFilterItem.AttributeDropdown )
				windows[c].dispose();
	}

	@Test
	void buildsAFilterTreeByClicking()
	{
		ProtocolManager.registerProtocols();
		FilterEditor editor = new FilterEditor();
		// The added attributes are the choices shown by the attribute dropdown.
		editor.addAttribtue("name");
		editor.addAttribtue("age");
		FilterItem root = (FilterItem)editor.getComponent(0);
		assertEquals("unknown", root.getLabel());

		choose(root, "And");
		// Choosing a new kind replaces the root component, so it is fetched again; an and starts
		// with two children.
		root = (FilterItem)editor.getComponent(0);
		assertEquals("and", root.getLabel());
		assertEquals(2, root.getItemCount());

		choose(root, "Add");
		assertEquals(3, root.getItemCount());
		choose(child(root, 2), "Remove");
		assertEquals(2, root.getItemCount());

		choose(child(root, 0), "Equal");
		ValueFilterItem equal = (ValueFilterItem)child(root, 0);
		assertEquals("equal", equal.getLabel());
		assertSame(root, equal.getParentItem());
		// Clicking the first parameter opens the attribute dropdown, and clicking age there sets
		// the parameter text.
		onEdt(() -> {
			click(equal.parameterA);
			Window[] windows = Window.getWindows();
			for( int c = 0; c < windows.length; c++ )
				if( windows[c] instanceof ValueFilterItem.AttributeDropdown && windows[c].isVisible() )
					click(label(windows[c], "age"));
		});
		assertEquals("age", equal.parameterA.getText());

		choose(child(root, 1), "Not like");
		// The menu text Not like becomes the label not-like.
		assertEquals("not-like", child(root, 1).getLabel());
	}

	@Test
	void replacingANodeKeepsItsPlaceAndTheAndKeepsTwoChildren()
	{
		ProtocolManager.registerProtocols();
		FilterEditor editor = new FilterEditor();
		choose((FilterItem)editor.getComponent(0), "Or");
		FilterItem root = (FilterItem)editor.getComponent(0);
		choose(child(root, 1), "Greater");
		choose(child(root, 1), "Less or equal");
		// A second replacement keeps the node at index 1 and leaves its sibling as unknown.
		assertEquals("less-equal", child(root, 1).getLabel());
		assertEquals("unknown", child(root, 0).getLabel());

		// an or keeps at least two children: Remove is offered only from three on
		choose(child(root, 1), "Remove");
		assertEquals(2, root.getItemCount());
		choose(root, "Add");
		choose(child(root, 0), "Remove");
		assertEquals(2, root.getItemCount());
		// With three children, removing the first moves less-equal to index 0.
		assertEquals("less-equal", child(root, 0).getLabel());

		choose(root, "Not");
		root = (FilterItem)editor.getComponent(0);
		assertEquals("not", root.getLabel());
		// Not replaces the root with an item holding one child.
		assertEquals(1, root.getItemCount());
	}
}
