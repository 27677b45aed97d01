/*
 * Keeps one static registry from each window class's id to its WindowClass. Registering rejects
 * null and ids already present, and lookup throws instead of returning null.
 */
package com.altatia.common.desktop.meta.window;

import com.altatia.common.container.WMap;

/**
 * Registry of the window classes by id.
 */
public class WindowManager {

  private static WMap windows = new WMap();

  static public void registerWindowClass(WindowClass windowClass) {
    if (windowClass == null) {
      throw new RuntimeException("WindowClass is null");
    }
    // A second class with the same id is refused, so the first registration stays in place.
    if (windows.containsKey(windowClass.getID())) {
      throw new RuntimeException("WindowClass '"+windowClass.getID()+"' allready defined!");
    }
    windows.set(windowClass.getID(), windowClass);
  }

  static public WindowClass getWindowClass(String id) {
    WindowClass windowClass = (WindowClass) windows.value(id);
    // An unknown id fails here, so callers never receive null.
    if (windowClass == null) {
      throw new RuntimeException("WindowClass '"+id+"' not found!");
    }
    return windowClass;
  }
}
