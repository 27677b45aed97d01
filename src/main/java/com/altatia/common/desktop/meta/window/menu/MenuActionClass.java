package com.altatia.common.desktop.meta.window.menu;

/**
 * A menu item that runs the action of the ActionManager with the same id.
 */
public class MenuActionClass extends MenuItemClass {

  /**
   * An empty action element that carries only the attributes that are not null.
   */
  public String toString() {
    return "<action" + attributesToString() + "/>";
  }
}
