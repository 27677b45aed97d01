/*
 * Holds a window's name, description and icon string, an optional menu and an ordered list of
 * toolbar definitions; toString prints them back as a window element with the menu and a toolbars
 * block nested inside.
 */
package com.altatia.common.desktop.meta.window;

import com.altatia.common.container.WList;
import com.altatia.common.desktop.meta.window.menu.MenuClass;
import com.altatia.common.desktop.meta.window.toolbar.ToolbarClass;

/**
 * A window read from the application XML: its texts, icon, menu and toolbars.
 */
public class WindowClass {

  protected String id;
  protected String name;
  protected String description;
  protected String icon;
  /**
   * May stay null; WindowInstance then builds an empty menu bar and toString leaves the menu out.
   */
  protected MenuClass menuClass;
  /**
   * Toolbars in the order added; getToolbarClass indexes into this order.
   */
  protected WList toolbarClasses = new WList();

  public String getID() {
    return id;
  }

  public void setID(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public MenuClass getMenuClass() {
    return menuClass;
  }

  public void setMenuClass(MenuClass menuClass) {
    this.menuClass = menuClass;
  }

  public void addToolbarClass(ToolbarClass toolbarClass) {
    toolbarClasses.set(toolbarClass);
  }

  public int getToolbarClassesCount() {
    return toolbarClasses.size();
  }

  public ToolbarClass getToolbarClass(int index) {
    return (ToolbarClass) toolbarClasses.value(index);
  }

  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("<window id=\"").append(getID());
    result.append("\" name=\"").append(getName());
    result.append("\" description=\"").append(getDescription());
    result.append("\" icon=\"").append(getIcon()).append("\">\n");
    if (getMenuClass() != null) {
      result.append(getMenuClass()).append("\n");
    }
    // The toolbars element is written even when there are none, and each toolbar prints through
    // its own toString on its own line.
    result.append("<toolbars>\n");
    for (int c = 0; c < getToolbarClassesCount(); c++) {
      result.append(getToolbarClass(c)).append("\n");
    }
    result.append("</toolbars>\n");
    result.append("</window>");
    return result.toString();
  }
}
