/*
 * A menu separator with no attributes that renders as separator.
 */
package com.altatia.common.desktop.meta.window.menu;

public class MenuSeparatorClass extends MenuItemClass {

  public String toString() {
    return "<separator/>";
  }
}
