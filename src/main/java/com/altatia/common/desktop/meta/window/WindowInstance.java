/*
 * Builds a frame from a WindowClass: its title and icon, a menu bar whose menus are built
 * recursively with leaf items bound to actions looked up by ID, and a dock panel that holds the
 * toolbars around a BorderLayout panel for the program's content. getContentPane is overridden to
 * return that inner panel, so components added to the frame go inside the dock's centre rather
 * than beside the toolbars.
 */
package com.altatia.common.desktop.meta.window;

import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.desktop.meta.action.ActionInstance;
import com.altatia.common.desktop.meta.action.ActionManager;
import com.altatia.common.desktop.meta.window.menu.MenuClass;
import com.altatia.common.desktop.meta.window.menu.MenuItemClass;
import com.altatia.common.desktop.meta.window.menu.MenuSeparatorClass;
import com.altatia.common.desktop.meta.window.toolbar.Toolbar;
import com.altatia.common.desktop.meta.window.toolbar.ToolbarClass;
import com.altatia.common.desktop.meta.window.toolbar.ToolbarDockLayout;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * The live window of a WindowClass: its title and icon, the menu bar, and
 * the toolbars docked around the panel that getContentPane() gives.
 */
public class WindowInstance extends javax.swing.JFrame {

  private JPanel contentPanel;

  public WindowInstance(WindowClass windowClass) {
    super(windowClass.getName());
    if (windowClass.getIcon() != null) {
      setIconImage(DesktopHelper.getImageIcon(windowClass.getIcon()).getImage());
    }
    JMenuBar menuBar = new JMenuBar();
    MenuClass menuClass = windowClass.getMenuClass();
    for (int c = 0; menuClass != null && c < menuClass.getMenuItemClassesCount(); c++) {
      menuBar.add(createMenuItem(menuClass.getMenuItemClass(c)));
    }
    setJMenuBar(menuBar);

    JPanel dock = new JPanel(new ToolbarDockLayout());
    // The dock replaces the frame's content pane, and since contentPanel is still null here,
    // getContentPane still returns the frame's real one.
    setContentPane(dock);
    contentPanel = new JPanel(new BorderLayout());
    dock.add(contentPanel, BorderLayout.CENTER);
    for (int c = 0; c < windowClass.getToolbarClassesCount(); c++) {
      ToolbarClass toolbarClass = windowClass.getToolbarClass(c);
      Toolbar toolbar = new Toolbar(this, toolbarClass);
      toolbar.setName(toolbarClass.getName());
      toolbar.setVisible(toolbarClass.isVisible());
      // Each toolbar goes into the dock at the location it reports, and it is added even when it
      // is not visible.
      dock.add(toolbar, toolbar.getToolbarLocation());
    }
  }

  /** The panel that the program's own components go into */
  public Container getContentPane() {
    // The field is null while the JFrame constructor runs and until the dock is built, so calls
    // made during setup reach the frame's real content pane.
    if (contentPanel == null) {
      return super.getContentPane();
    }
    return contentPanel;
  }

  private JMenuItem createMenuItem(MenuItemClass itemClass) {
    JMenuItem result;
    if (itemClass instanceof MenuClass) {
      MenuClass menuClass = (MenuClass) itemClass;
      JMenu menu = new JMenu(menuClass.getName());
      for (int c = 0; c < menuClass.getMenuItemClassesCount(); c++) {
        MenuItemClass child = menuClass.getMenuItemClass(c);
        if (child instanceof MenuSeparatorClass) {
          menu.addSeparator();
        } else {
          menu.add(createMenuItem(child));
        }
      }
      result = menu;
    } else {
      // A leaf entry takes its action from ActionManager by ID and fails at once if none is found.
      ActionInstance action = ActionManager.getAction(itemClass.getID());
      if (action == null) {
        throw new RuntimeException("Action '" + itemClass.getID() + "' not found!");
      }
      result = new JMenuItem(action);
      // The entry's name, when set, replaces the action's text.
      if (itemClass.getName() != null) {
        result.setText(itemClass.getName());
      }
    }
    // Icon and mnemonic apply to submenus and leaf items alike, over anything the action set.
    if (itemClass.getIcon() != null) {
      result.setIcon(DesktopHelper.getImageIcon(itemClass.getIcon()));
    }
    if (itemClass.getMnemonic() != null) {
      result.setMnemonic(DesktopHelper.getKeyCode(itemClass.getMnemonic()));
    }
    return result;
  }
}
