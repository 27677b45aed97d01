/*
 * Loads a test application description from the class path once, opens a shared window from its
 * window class and checks what the loader built from the description: models, actions, menus,
 * toolbars and window settings. The window is opened before all tests and disposed after them, so
 * tests share its state and reset the model values they read. The last test registers small inline
 * descriptions to check that unknown ids and missing attributes raise errors, some at registration
 * and others only when a window is built.
 */
package com.altatia.common.desktop.meta;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.container.WModelHelper;
import com.altatia.common.container.WNodeModel;
import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.meta.action.ActionInstance;
import com.altatia.common.desktop.meta.action.ActionManager;
import com.altatia.common.desktop.meta.model.ModelManager;
import com.altatia.common.desktop.meta.model.ModelProperty;
import com.altatia.common.desktop.meta.model.ModelPropertyListener;
import com.altatia.common.desktop.meta.window.WindowInstance;
import com.altatia.common.desktop.meta.window.WindowManager;
import com.altatia.common.desktop.meta.window.toolbar.Toolbar;
import com.altatia.common.protocol.ProtocolManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationClassLoaderTest
{
	/**
	 * Shared by every test; built from the window class with id test once the application is
	 * registered.
	 */
	static WindowInstance window;

	@BeforeAll
	static void openWindow()
	{
		ProtocolManager.registerProtocols();
		// Registration comes first because the window class looked up below is known only after
		// it.
		ApplicationClass application = ApplicationClassLoader.registerApplicationClass(WModelHelper.getModel("cp:///com/altatia/common/desktop/meta/test-application.xml"));
		assertEquals("Test", application.getApplicationName());
		assertTrue(application.toString().contains("<model name=\"state\">"));
		window = new WindowInstance(WindowManager.getWindowClass("test"));
		window.setSize(300, 300);
		// Shown and validated so toolbar and content bounds are laid out before tests read them.
		window.setVisible(true);
		window.validate();
	}

	@AfterAll
	static void closeWindow()
	{
		window.dispose();
	}

	/**
	 * Finds a toolbar among the content pane's direct children by component name; null if there is
	 * none, so callers fail on first use.
	 */
	static Toolbar toolbar(String name)
	{
		Component[] components = ((Container)window.getRootPane().getContentPane()).getComponents();
		for( int c = 0; c < components.length; c++ )
			if( components[c] instanceof Toolbar && name.equals(components[c].getName()) )
				return (Toolbar)components[c];
		return null;
	}

	@Test
	void modelPropertiesAreSetAndListenedTo()
	{
		ModelProperty count = ModelManager.getProperty("state", "count");
		StringBuffer heard = new StringBuffer();
		ModelPropertyListener listener = event -> heard.append(event.getOldValue()).append("->").append(event.getNewValue());
		count.addPropertyListener(listener);
		count.setValue(3);
		// The listener sees null as the old value because the property had no value before.
		assertEquals("null->3", heard.toString());
		assertEquals(3, count.getInteger());
		count.removePropertyListener(listener);
		count.setValue(4);
		// Once removed, the listener hears nothing, so the buffer is unchanged after the second
		// set.
		assertEquals("null->3", heard.toString());
		// An unknown property name throws instead of giving null.
		assertThrows(RuntimeException.class, () -> ModelManager.getProperty("state", "none"));
	}

	@Test
	void menuItemAndButtonRunTheActionScript()
	{
		JMenu file = window.getJMenuBar().getMenu(0);
		assertEquals("File", file.getText());
		assertEquals(KeyEvent.VK_F, file.getMnemonic());
		JMenuItem mark = file.getItem(0);
		assertEquals("Mark", mark.getText());
		assertEquals(KeyEvent.VK_M, mark.getMnemonic());
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_DOWN_MASK), mark.getAccelerator());
		// An unknown key name gives -1 instead of throwing.
		assertEquals(-1, DesktopHelper.getKeyCode("NOSUCHKEY"));
		assertTrue(file.getMenuComponent(1) instanceof JPopupMenu.Separator);
		assertEquals("More", ((JMenu)file.getMenuComponent(2)).getText());

		// Cleared first so the text found after the click can only come from the action's script.
		ModelManager.getProperty("state", "text").setValue(null);
		mark.doClick();
		assertEquals("marked by Mark", ModelManager.getProperty("state", "text").getValue());

		JButton button = (JButton)toolbar("Main").getComponent(0);
		assertEquals("Mark", button.getText());
		assertEquals(SwingConstants.RIGHT, button.getHorizontalTextPosition());
		// The top toolbar's button uses the action's small icon, while the Side toolbar's button
		// uses the big one.
		assertSame(ActionManager.getAction("mark").getSmallIcon(), button.getIcon());
		assertTrue(button.getToolTipText().contains("Marks the state"));
		ModelManager.getProperty("state", "text").setValue(null);
		button.doClick();
		assertEquals("marked by Mark", ModelManager.getProperty("state", "text").getValue());

		ActionInstance action = ActionManager.getAction("mark");
		// Disabling the action disables both the menu item and the toolbar button bound to it.
		action.setEnabled(false);
		assertFalse(mark.isEnabled());
		assertFalse(button.isEnabled());
		action.setEnabled(true);
		assertTrue(button.isEnabled());
	}

	@Test
	void toolbarsDockAtTheirSidesWithTheirItems()
	{
		Toolbar main = toolbar("Main");
		Toolbar side = toolbar("Side");
		Toolbar longer = toolbar("Long");
		assertEquals(0, main.getY());
		assertEquals(0, side.getX());
		// Main is docked at the top and Side on the left just below it, so Side starts at Main's
		// height.
		assertEquals(main.getHeight(), side.getY());
		assertEquals(SwingConstants.VERTICAL, side.getOrientation());
		// Long reaches down to the bottom of the content pane.
		assertEquals(window.getRootPane().getContentPane().getHeight(), longer.getY() + longer.getHeight());
		assertEquals(1, main.getToolbarLocation().getAlign());
		assertEquals("hello", ((JLabel)main.getComponent(2)).getText());
		assertSame(ActionManager.getAction("mark").getBigIcon(), ((JButton)side.getComponent(0)).getIcon());

		// ten buttons do not fit into 300 pixels: the last ones go into the overflow popup
		assertTrue(longer.getComponentCount() < 10);
		// The overflowed buttons are replaced by an expander as the last child, recognised by its
		// icon; assertSame relies on getImageIcon giving the same icon object for one address.
		JButton expander = (JButton)longer.getComponent(longer.getComponentCount() - 1);
		assertSame(DesktopHelper.getImageIcon("cp:///com/altatia/common/desktop/meta/window/toolbar/expander.gif"), expander.getIcon());
	}

	@Test
	void windowHasItsTitleIconAndContent()
	{
		assertEquals("Test window", window.getTitle());
		assertNotNull(window.getIconImage());
		JLabel content = new JLabel("content");
		window.getContentPane().add(content);
		window.validate();
		Toolbar main = toolbar("Main");
		Toolbar side = toolbar("Side");
		// Content added to the content pane lands in an inner panel that starts below Main and
		// right of Side, and the content fills that panel.
		assertEquals(main.getHeight(), content.getParent().getY());
		assertEquals(side.getWidth(), content.getParent().getX());
		assertEquals(content.getParent().getSize(), content.getSize());
		// Removed again so the shared window is left as the other tests expect it.
		window.getContentPane().remove(content);
	}

	@Test
	void unknownIdsAndMissingAttributesAreErrors()
	{
		assertThrows(RuntimeException.class, () -> WindowManager.getWindowClass("nowhere"));
		// An unknown action gives null, whereas an unknown window throws.
		assertNull(ActionManager.getAction("nothing"));
		String window = "<windows><window id='bad' name='n' description='d' icon='cp:///com/altatia/common/desktop/meta/test-big.gif'><menu><menu id='m' name='M'><action id='nothing'/></menu></menu></window></windows>";
		// The menu names the unknown action nothing; registration succeeds and the error, naming
		// it, comes only when the window is built.
		ApplicationClassLoader.registerApplicationClass(model(window));
		RuntimeException error = assertThrows(RuntimeException.class, () -> new WindowInstance(WindowManager.getWindowClass("bad")));
		assertTrue(error.getMessage().contains("nothing"));

		String toolbar = "<windows><window id='bad2' name='n' description='d' icon='cp:///com/altatia/common/desktop/meta/test-big.gif'><toolbars><toolbar id='t' align='top'><component id='none'/></toolbar></toolbars></window></windows>";
		ApplicationClassLoader.registerApplicationClass(model(toolbar));
		// The same holds for a toolbar naming an unknown component.
		assertThrows(RuntimeException.class, () -> new WindowInstance(WindowManager.getWindowClass("bad2")));

		error = assertThrows(RuntimeException.class, () -> ApplicationClassLoader.registerApplicationClass(model("<actions><action id='x' name='X'/></actions>")));
		// A missing required attribute fails at registration with a message naming the attribute
		// and the element.
		assertEquals("Attribute 'category' doesn't specified for element 'action'", error.getMessage());
		error = assertThrows(RuntimeException.class, () -> ApplicationClassLoader.registerApplicationClass(model("<components><component id='c2' class='javax.swing.JLabel'><property name='text'/></component></components>")));
		assertEquals("Attribute 'value' doesn't specified for element 'property'", error.getMessage());
		assertThrows(RuntimeException.class, () -> ApplicationClassLoader.registerApplicationClass(model("<actions><action id='mark' category='c' name='n' description='d' small-icon='s' accelerator='A'>x</action></actions>")));
	}

	private static WNodeModel model(String inner)
	{
		WNodeModel result = new WNodeModel();
		// Wraps the fragment in an application element with the same fixed attributes each time,
		// so tests vary only the fragment.
		result.importModel("<application name='A' logo='l' version='1' build='1' vendor='v' vendor-logo='l'>" + inner + "</application>");
		return result;
	}
}
