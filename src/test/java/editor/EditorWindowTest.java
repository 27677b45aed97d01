/*
 * Drives a real editor window with synthetic Swing events and checks the model and the rendered
 * cell images that result. A one-time setup builds the window on the event dispatch thread and
 * keeps the window, its editor pane and the shared model in static fields that every test reuses.
 * Before each test, terrain and object selection are cleared. Tests run their steps through onEdt,
 * send mouse events at cell centres through mouse, click and paint, and find components by walking
 * the container tree with all and find. Exit behaviour runs in child processes, because the editor
 * ends its JVM.
 */
package editor;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.container.WModelHelper;
import com.altatia.common.desktop.component.cascades.CascadesPane;
import com.altatia.common.desktop.meta.ApplicationClassLoader;
import com.altatia.common.protocol.ProtocolManager;

import editor.component.ToolbarInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditorWindowTest
{
	/**
	 * Plain 24-bit RGB values, compared against colour(), which drops the alpha byte.
	 */
	static final int GRASS = 0x5AA03C;
	static final int SAND = 0xE6D28C;
	static final int DEEP_WATER = 0x1E3C78;
	static EditorWindow window;
	static EditorWindow.EditorPane pane;
	static EditorModel model;

	@BeforeAll
	static void start() throws Exception
	{
		ProtocolManager.registerProtocols();
		ApplicationClassLoader.registerApplicationClass(WModelHelper.getModel("cp:///editor/resource/Editor.xml"));
		// invokeAndWait blocks until the window is built and shown, so window is set before the
		// pane and model are read and before any test runs.
		SwingUtilities.invokeAndWait(() -> {
			window = new EditorWindow();
			window.setSize(700, 500);
			window.setVisible(true);
		});
		pane = window.getEditorPane();
		model = EditorModel.getInstance();
	}

	/** Runs the job on the event dispatch thread, as the program's own events run */
	static void onEdt(Runnable job) throws Throwable
	{
		try
		{
			SwingUtilities.invokeAndWait(job);
		}
		catch( InvocationTargetException e )
		{
			// Rethrows the cause, so a failed assertion inside the job reaches JUnit as itself
			// rather than wrapped.
			throw e.getCause();
		}
	}

	@BeforeEach
	void deselect()
	{
		// The model is shared by all tests, so a leftover selection would change what the next
		// test's presses and drops do. Painted cells are not reset, so the tests work in separate
		// map areas.
		model.selectTerrain(null);
		model.selectObject(null);
	}

	/**
	 * Depth-first, in pre-order, so a match comes before its own children. The container passed in
	 * is not tested itself. Returns an empty list if nothing matches.
	 */
	static List all(Container container, Class type)
	{
		List result = new ArrayList();
		for( int c = 0; c < container.getComponentCount(); c++ )
		{
			Component component = container.getComponent(c);
			if( type.isInstance(component) )
				result.add(component);
			if( component instanceof Container )
				result.addAll(all((Container)component, type));
		}
		return result;
	}

	static Component find(Container container, Class type)
	{
		List found = all(container, type);
		// Null when nothing matches, and callers dereference the result directly.
		return found.isEmpty() ? null : (Component)found.get(0);
	}

	static int colour(int cellX, int cellY, int x, int y)
	{
		// x and y are pixel positions inside the cell image. With 16-pixel cells, (8,8) is the
		// centre and 15 is the last row or column.
		return ((BufferedImage)model.getCell(cellX, cellY).getImage()).getRGB(x, y) & 0xFFFFFF;
	}

	/** A mouse event at the middle of a map cell, given to the target as the toolkit gives it */
	static void mouse(Component target, int id, int cellX, int cellY)
	{
		// Cells are 16 pixels square in pane coordinates, so cell (10,10) maps to pane point
		// (168,168). That point is then converted into the target's own coordinates.
		Point point = SwingUtilities.convertPoint(pane, cellX * 16 + 8, cellY * 16 + 8, target);
		target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, point.x, point.y, 1, false, MouseEvent.BUTTON1));
	}

	static void click(Component target)
	{
		// No button-down modifier is set, because the click comes after the release. The point
		// (2,2) lies just inside the corner.
		target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
	}

	static JLabel terrainItem(String name)
	{
		// Palette items are matched by tooltip text. The first label found wins, and null is
		// returned if none matches.
		List labels = all(window.getRootPane(), JLabel.class);
		for( int c = 0; c < labels.size(); c++ )
			if( name.equals(((JLabel)labels.get(c)).getToolTipText()) )
				return (JLabel)labels.get(c);
		return null;
	}

	static JComponent info(int index)
	{
		// Indexes the children of the toolbar info. In these tests, 0 shows the selected terrain's
		// icon, 1 toggles the cursor, and 2 becomes visible while an object is held.
		return (JComponent)((ToolbarInfo)find(window.getRootPane(), ToolbarInfo.class)).getComponent(index);
	}

	/** Picks the terrain from the palette and paints from the first cell to the second */
	static void paint(String terrain, int x0, int y0, int x1, int y1)
	{
		click(terrainItem(terrain));
		mouse(pane, MouseEvent.MOUSE_PRESSED, x0, y0);
		// Drags over every cell of the inclusive rectangle, column by column. The press is at the
		// first corner and the release at the second.
		for( int x = x0; x <= x1; x++ )
			for( int y = y0; y <= y1; y++ )
				mouse(pane, MouseEvent.MOUSE_DRAGGED, x, y);
		mouse(pane, MouseEvent.MOUSE_RELEASED, x1, y1);
	}

	@Test
	void startsWithTheMapInTheDefaultTerrain() throws Throwable
	{
		onEdt(() -> {
			assertEquals("Map Editor", window.getTitle());
			assertEquals(GRASS, colour(0, 0, 8, 8));
			assertEquals(GRASS, colour(63, 63, 0, 0));
			assertEquals(7, ((CascadesPane)find(window.getRootPane(), CascadesPane.class)).getCascadesCount());
		});
	}

	@Test
	void pickingATerrainShowsItInTheToolbar() throws Throwable
	{
		onEdt(() -> {
			CascadesPane cascades = (CascadesPane)find(window.getRootPane(), CascadesPane.class);
			cascades.getCascade(1).doClick();
			cascades.getCascade(0).doClick();
			assertEquals(32, cascades.getCascade(0).getIcon().getIconWidth());
			assertEquals(16, cascades.getCascade(1).getIcon().getIconWidth());

			click(terrainItem("Sand"));
			assertSame(model.getTerrain(3), model.getSelectedTerrain());
			assertTrue(info(0).isVisible());
			assertSame(model.getTerrain(3).getImage(), ((JLabel)info(0)).getIcon());
			assertTrue(info(1).isVisible());
			// Cursor 0 paints one cell. Cursor 1 paints the 3x3 block around the pointer, as the
			// next test checks at 29..31.
			assertEquals(0, model.getCursor());

			// a floating toolbar takes the info out of the window and back: it listens again
			ToolbarInfo toolbarInfo = (ToolbarInfo)find(window.getRootPane(), ToolbarInfo.class);
			Container toolbar = toolbarInfo.getParent();
			toolbar.remove(toolbarInfo);
			toolbar.add(toolbarInfo);
			click(terrainItem(model.getTerrain(0).getName()));
			assertSame(model.getTerrain(0).getImage(), ((JLabel)info(0)).getIcon());
		});
	}

	@Test
	void paintingGivesCellsTheTerrainWithBlendedEdges() throws Throwable
	{
		onEdt(() -> {
			paint("Sand", 10, 10, 12, 10);
			for( int x = 10; x <= 12; x++ )
				assertEquals(SAND, colour(x, 10, 8, 8));
			assertEquals(GRASS, colour(13, 10, 8, 8));
			// grass (12) is above sand (3): it bleeds over the sand's edges, not the other way round
			assertNotEquals(SAND, colour(10, 10, 8, 0));
			// The grass cell above keeps pure grass along its bottom row, because the blend is
			// drawn only into the lower-ranked sand.
			assertEquals(GRASS, colour(10, 9, 8, 15));
			assertNotEquals(SAND, colour(12, 10, 15, 8));
		});
	}

	@Test
	void theCursorIconSwitchesBetweenOneAndThreeCells() throws Throwable
	{
		onEdt(() -> {
			paint("Deep water", 20, 20, 20, 20);
			assertEquals(DEEP_WATER, colour(20, 20, 8, 8));
			assertEquals(GRASS, colour(21, 21, 8, 8));
			click(info(1));
			assertEquals(1, model.getCursor());
			paint("Deep water", 30, 30, 30, 30);
			for( int x = 29; x <= 31; x++ )
				for( int y = 29; y <= 31; y++ )
					assertEquals(DEEP_WATER, colour(x, y, 8, 8));
			assertEquals(GRASS, colour(32, 30, 8, 8));
			click(info(1));
			assertEquals(0, model.getCursor());
		});
	}

	@Test
	void mountainsAreDroppedAndMoved() throws Throwable
	{
		onEdt(() -> {
			((CascadesPane)find(window.getRootPane(), CascadesPane.class)).getCascade(1).doClick();
			Component item = (Component)all(window.getRootPane(), EditorWindow.ObjectTypeCascadeWrapper.class).get(0);
			ObjectType mountain = model.getMountain(0);
			// Dragging from the palette item picks up the mountain at once, before any release.
			mouse(item, MouseEvent.MOUSE_DRAGGED, 40, 5);
			assertSame(mountain, model.getSelectedObject());
			assertTrue(info(2).isVisible());
			mouse(item, MouseEvent.MOUSE_DRAGGED, 41, 6);
			mouse(item, MouseEvent.MOUSE_RELEASED, 41, 6);
			assertNull(model.getSelectedObject());
			assertSame(mountain, model.getCell(41, 6).getObject());
			// The footprint's bottom-right cell carries one blocker, and the first cell to the
			// right of the footprint carries none.
			assertEquals(1, model.getCell(41 + mountain.getWidth() - 1, 6 + mountain.getHeight() - 1).getBlockersCount());
			assertEquals(0, model.getCell(41 + mountain.getWidth(), 6).getBlockersCount());

			// another mountain can not be dropped on a blocked cell
			mouse(item, MouseEvent.MOUSE_DRAGGED, 41, 6);
			mouse(item, MouseEvent.MOUSE_RELEASED, 41, 6);
			assertSame(mountain, model.getCell(41, 6).getObject());
			// Setting an object on an occupied cell throws, which is the model-level guard behind
			// the ignored drop.
			assertThrows(RuntimeException.class, () -> model.getCell(41, 6).setObject(model.getMountain(1)));

			// with no terrain selected, a press on the mountain lifts it and a release drops it elsewhere
			mouse(pane, MouseEvent.MOUSE_PRESSED, 42, 7);
			assertSame(mountain, model.getSelectedObject());
			assertFalse(model.getCell(41, 6).isBlocked());
			mouse(pane, MouseEvent.MOUSE_DRAGGED, 50, 12);
			mouse(pane, MouseEvent.MOUSE_RELEASED, 50, 12);
			assertSame(mountain, model.getCell(50, 12).getObject());
			// Lifting the mountain and dropping it elsewhere leaves no blockers behind at the old
			// place.
			assertEquals(0, model.getCell(42, 7).getBlockersCount());
		});
	}

	@Test
	void exitsFromTheMenuTheButtonAndTheWindow() throws Exception
	{
		// Uses the same Java home and class path as this run, so the probe sees the same classes.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String[] modes = { "menu", "button", "close" };
		for( int c = 0; c < modes.length; c++ )
		{
			Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "editor.ExitProbe", modes[c]).inheritIO().start();
			// waitFor returns false on timeout. An exit value of 0 means the editor ended the
			// program itself, while 3 is the probe's own fallback after five seconds.
			assertTrue(process.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, process.exitValue(), modes[c]);
		}
	}
}
