/*
 * Holds one component definition: an id, the name of a Java class to instantiate, and named string
 * properties kept in order so they can be read back by index. toString renders it as a component
 * element with one property element per entry.
 */
package com.altatia.common.desktop.meta.window.component;

import com.altatia.common.container.WMap;

/**
 * A component read from the application XML: its id, the name of its class
 * and its properties in order.
 */
public class ComponentClass {

  protected String id;
  protected String componentClassName;
  /**
   * Keyed by property name and read by position through getPropertyName and getPropertyValue,
   * which share the same index.
   */
  protected WMap properties = new WMap();

  public String getID() {
    return id;
  }

  public void setID(String id) {
    this.id = id;
  }

  public String getComponentClassName() {
    return componentClassName;
  }

  public void setComponentClassName(String componentClassName) {
    this.componentClassName = componentClassName;
  }

  public void setProperty(String name, String value) {
    properties.set(name, value);
  }

  public int getPropertiesCount() {
    return properties.size();
  }

  public String getPropertyName(int index) {
    return (String) properties.key(index);
  }

  public String getPropertyValue(int index) {
    return (String) properties.value(index);
  }

  /**
   * Produces, e.g., <component id="c" class="x.Y"> followed by one <property name=... value=.../>
   * line per property, then </component>.
   */
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("<component id=\"").append(getID());
    result.append("\" class=\"").append(getComponentClassName()).append("\">\n");
    for (int c = 0; c < getPropertiesCount(); c++) {
      result.append("<property name=\"").append(getPropertyName(c));
      result.append("\" value=\"").append(getPropertyValue(c)).append("\"/>\n");
    }
    result.append("</component>");
    return result.toString();
  }
}
