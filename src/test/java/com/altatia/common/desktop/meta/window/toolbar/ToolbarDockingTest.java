/*
 * Exercises toolbar docking in a 400 by 300 window built from a docking test description. The
 * tests ask the dock layout for suggested locations directly, or feed synthetic mouse press, drag
 * and release events to a toolbar's own handlers. All Swing work runs on the event dispatch thread
 * through onEdt, which rethrows the cause of any failure so assertion errors reach the test. Tests
 * share the window and move the same toolbars, so a toolbar moved in one test stays where it was
 * left.
 */
package com.altatia.common.desktop.meta.window.toolbar;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.container.WModelHelper;
import com.altatia.common.desktop.meta.ApplicationClassLoader;
import com.altatia.common.desktop.meta.window.WindowInstance;
import com.altatia.common.desktop.meta.window.WindowManager;
import com.altatia.common.protocol.ProtocolManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ToolbarDockingTest
{
	static WindowInstance window;
	/**
	 * The window's content pane, whose layout is the ToolbarDockLayout and whose direct children
	 * are the docked toolbars.
	 */
	static Container dock;

	@BeforeAll
	static void openWindow() throws Throwable
	{
		ProtocolManager.registerProtocols();
		ApplicationClassLoader.registerApplicationClass(WModelHelper.getModel("cp:///com/altatia/common/desktop/meta/test-docking.xml"));
		// The window is created and shown on the event dispatch thread, the thread Swing
		// components are meant to be used from.
		onEdt(() -> {
			window = new WindowInstance(WindowManager.getWindowClass("docking"));
			window.setBounds(0, 0, 400, 300);
			window.setVisible(true);
			window.validate();
			dock = (Container)window.getRootPane().getContentPane();
		});
	}

	@AfterAll
	static void closeWindow()
	{
		window.dispose();
	}

	static void onEdt(Runnable job) throws Throwable
	{
		try
		{
			SwingUtilities.invokeAndWait(job);
		}
		catch( InvocationTargetException e )
		{
			// Unwraps invokeAndWait's wrapper so the original exception or assertion error is
			// thrown.
			throw e.getCause();
		}
	}

	static Toolbar toolbar(String name)
	{
		Component[] components = dock.getComponents();
		for( int c = 0; c < components.length; c++ )
			if( name.equals(components[c].getName()) )
				return (Toolbar)components[c];
		return null;
	}

	/** A point of the dock container on the screen */
	static Point screen(int x, int y)
	{
		Point result = new Point(x, y);
		// Converted to screen coordinates, which suggestedLocation takes and from which the mouse
		// events are built.
		SwingUtilities.convertPointToScreen(result, dock);
		return result;
	}

	static MouseEvent event(Toolbar toolbar, int id, Point onScreen)
	{
		Point origin = new Point(0, 0);
		SwingUtilities.convertPointToScreen(origin, toolbar);
		// The event's x and y are the screen point minus the toolbar's screen origin, so its
		// handlers can map them back to that same screen point.
		return new MouseEvent(toolbar, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, onScreen.x - origin.x, onScreen.y - origin.y, 1, false, MouseEvent.BUTTON1);
	}

	/** Presses on the toolbar, drags it to the screen point and releases it there, through its own handlers */
	static void drag(Toolbar toolbar, Point target) throws Exception
	{
		Thread.sleep(150);
		try
		{
			onEdt(() -> {
				Point start = new Point(3, 3);
				SwingUtilities.convertPointToScreen(start, toolbar);
				toolbar.mousePressed(event(toolbar, MouseEvent.MOUSE_PRESSED, start));
				// A small first drag comes before the jump to the target, as in a real drag.
				toolbar.mouseDragged(event(toolbar, MouseEvent.MOUSE_DRAGGED, new Point(start.x + 5, start.y + 5)));
				toolbar.mouseDragged(event(toolbar, MouseEvent.MOUSE_DRAGGED, target));
				toolbar.mouseReleased(event(toolbar, MouseEvent.MOUSE_RELEASED, target));
			});
		}
		catch( Throwable e )
		{
			// Wraps any failure so the method can declare Exception.
			throw new Exception(e);
		}
	}

	@Test
	void suggestsTheRowTheBandOrFloating() throws Throwable
	{
		onEdt(() -> {
			ToolbarDockLayout layout = (ToolbarDockLayout)dock.getLayout();
			// a is whichever of A and B is further left in the top row, whatever order earlier
			// tests left them in.
			Toolbar a = toolbar("A").getX() < toolbar("B").getX() ? toolbar("A") : toolbar("B");
			Toolbar b = a == toolbar("A") ? toolbar("B") : toolbar("A");
			Rectangle top = a.getBounds();
			// A point near b's right end in the top row suggests side 1, row 0, position 1, after
			// b; the layout keeps this as its current suggestion.
			ToolbarDockLocation inRow = layout.suggestedLocation(a, screen(b.getX() + b.getWidth() - 2, top.y + 2).x, screen(0, top.y + 2).y);
			assertEquals(1, inRow.getAlign());
			assertEquals(0, inRow.getRow());
			assertEquals(1, inRow.getPosition());
			assertSame(inRow, layout.getSuggestedLocation());
			// Dropping b on a's start gives position 0.
			assertEquals(0, layout.suggestedLocation(b, screen(a.getX() + 1, top.y + 2).x, screen(0, top.y + 2).y).getPosition());

			// Near the left edge, below the top row, suggests a new band on side 2, marked by row
			// -1.
			ToolbarDockLocation leftBand = layout.suggestedLocation(a, screen(3, 150).x, screen(3, 150).y);
			assertEquals(2, leftBand.getAlign());
			assertEquals(-1, leftBand.getRow());
			// Just under the top row suggests a new band on side 1.
			ToolbarDockLocation underTop = layout.suggestedLocation(a, screen(200, top.height + 3).x, screen(200, top.height + 3).y);
			assertEquals(1, underTop.getAlign());
			assertEquals(-1, underTop.getRow());
			// Mid-window and far outside the window both give align -1, the floating case.
			assertEquals(-1, layout.suggestedLocation(a, screen(200, 140).x, screen(200, 140).y).getAlign());
			assertEquals(-1, layout.suggestedLocation(a, screen(900, 900).x, screen(900, 900).y).getAlign());
		});
	}

	@Test
	void docksAtTheSuggestedLocation() throws Throwable
	{
		Toolbar b = toolbar("B");
		// Near the right edge, B docks on side 4, turns vertical and its class's align becomes
		// right.
		drag(b, screen(395, 150));
		onEdt(() -> {
			assertSame(dock, b.getParent());
			assertTrue(b.isVisible());
			assertEquals(4, b.getToolbarLocation().getAlign());
			assertEquals("right", b.getToolbarClass().getAlign());
			assertEquals(SwingConstants.VERTICAL, b.getOrientation());
			assertEquals(dock.getWidth(), b.getX() + b.getWidth());
		});

		// and back into the top row, before A
		Toolbar a = toolbar("A");
		// Dropped on A's top-left corner, B goes before A at position 0 and A moves to position 1.
		drag(b, screen(a.getX() + 2, a.getY() + 2));
		onEdt(() -> {
			assertEquals(1, b.getToolbarLocation().getAlign());
			assertEquals(0, b.getToolbarLocation().getPosition());
			assertEquals(1, a.getToolbarLocation().getPosition());
			assertEquals(SwingConstants.HORIZONTAL, b.getOrientation());
			assertTrue(b.getX() < a.getX());
			assertEquals(a.getY(), b.getY());
		});
	}

	@Test
	void floatsAndDocksAgainWhenItsWindowCloses() throws Throwable
	{
		Toolbar c = toolbar("C");
		// Dropped mid-window, C leaves the dock for its own window titled after it.
		drag(c, screen(200, 140));
		onEdt(() -> {
			assertNotSame(dock, c.getParent());
			assertTrue(c.floatingWindow.isVisible());
			assertEquals("C", c.floatingWindow.getTitle());
		});

		// from its own window back to a side
		drag(c, screen(3, 150));
		onEdt(() -> {
			assertSame(dock, c.getParent());
			assertEquals(2, c.getToolbarLocation().getAlign());
			assertEquals(0, c.getX());
		});

		drag(c, screen(200, 140));
		onEdt(() -> {
			// Closing the floating window returns C to side 2, where it was last docked, at the
			// left edge.
			c.floatingWindow.dispatchEvent(new WindowEvent(c.floatingWindow, WindowEvent.WINDOW_CLOSING));
			assertSame(dock, c.getParent());
			assertEquals(2, c.getToolbarLocation().getAlign());
			assertEquals(0, c.getX());
			assertTrue(c.isShowing());
		});
	}
}
