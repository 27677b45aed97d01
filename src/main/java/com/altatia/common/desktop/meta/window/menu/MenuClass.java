/*
 * A menu that holds its child items (actions, separators or nested menus) in insertion order. It
 * renders as a menu element whose children are each item's own toString, one per line.
 */
package com.altatia.common.desktop.meta.window.menu;

import com.altatia.common.container.WList;

/**
 * A menu and its items in order; the root menu of a window has no name.
 */
public class MenuClass extends MenuItemClass {

  protected WList menuItemClasses = new WList();

  public void addMenuItemClass(MenuItemClass menuItemClass) {
    menuItemClasses.set(menuItemClass);
  }

  public int getMenuItemClassesCount() {
    return menuItemClasses.size();
  }

  public MenuItemClass getMenuItemClass(int index) {
    return (MenuItemClass) menuItemClasses.value(index);
  }

  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("<menu").append(attributesToString()).append(">\n");
    for (int c = 0; c < getMenuItemClassesCount(); c++) {
      // Nested MenuClass items recurse through their own toString.
      result.append(getMenuItemClass(c)).append("\n");
    }
    result.append("</menu>");
    return result.toString();
  }
}
