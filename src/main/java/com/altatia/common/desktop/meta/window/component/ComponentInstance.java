package com.altatia.common.desktop.meta.window.component;

/**
 * A component that the ComponentManager creates takes the properties of its
 * ComponentClass through this interface.
 */
public interface ComponentInstance {

  public String getProperty(String name);

  /**
   * ComponentManager calls this once for each property of the ComponentClass, right after the
   * component is constructed.
   */
  public void setProperty(String name, String value);
}
