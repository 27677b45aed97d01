/*
 * Describes a model type as a class name plus an ordered list of property names. Model reads the
 * list once to create its properties, and toString renders it as an XML-like element.
 */
package com.altatia.common.desktop.meta.model;

import com.altatia.common.container.WList;

public class ModelClass {
  
  protected WList properties;
  protected String className;

  public ModelClass(String className) {
    this.className = className;
    properties = new WList();
  }

  public void addProperty(String propertyName){
    properties.set(propertyName);
  }

  public void removeProperty(int index) {
    properties.removeByIndex(index);
  }

  public void removeProperty(String propertyName) {
    properties.removeByValue(propertyName);
  }

  /**
   * Replaces the name at that position and keeps the order; Models built earlier keep their old
   * property.
   */
  public void setPropertyName(int index, String propertyName){
    properties.set(index, propertyName);
  }

  /**
   * The result for an absent name is whatever WList.indexOfValue returns.
   */
  public int getPropertyIndex(String propertyName){
    return properties.indexOfValue(propertyName);
  }

  public int getPropertiesCount() {
    return properties.size();
  }

  public String getPropertyName(int index) {
    return (String)properties.value(index);
  }

  public String getClassName() {
    return className;
  }

  /**
   * For example, class "Person" with the property "age" gives <model name="Person">, then
   * <property name="age"/>, then </model>, one per line. Names are inserted as they are.
   */
  public String toString() {
    StringBuffer result = new StringBuffer();

    result.append("<model name=\"");
    result.append(getClassName());
    result.append("\">\n");

    for(int c=0;c<getPropertiesCount();c++) {
      result.append("<property name=\"");
      result.append(getPropertyName(c));
      result.append("\"/>\n");
    }
    result.append("</model>");
    return result.toString();
  }

}
