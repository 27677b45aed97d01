/*
 * Runtime instance of a ModelClass, holding one ModelProperty per declared property name.
 * Properties can be looked up by name or by position, and added or removed later without changing
 * the ModelClass.
 */
package com.altatia.common.desktop.meta.model;

import com.altatia.common.container.WMap;

public class Model {

  private ModelClass modelClass;
  private WMap properties = new WMap();

  public Model(ModelClass modelClass) {
    String name;
    this.modelClass = modelClass;

    // Copies the class's names only once, so later changes to the ModelClass do not reach this
    // model.
    for (int c=0;c<modelClass.getPropertiesCount();c++) {
      name = modelClass.getPropertyName(c);
      properties.set(name, new ModelProperty(this, name));

    }
  }

  public String getName() {
    return modelClass.getClassName();
  }

  public ModelProperty getProperty(String name) {
    return (ModelProperty) properties.value(name);
  }

  public int getPropertiesCount() {
    return properties.size();
  }
  
  public ModelProperty getProperty(int index) {
    return (ModelProperty) properties.value(index);
  }

  public void addProperty(ModelProperty property) {
    properties.set(property.getName(), property);
  }

  public void removeProperty(ModelProperty property) {
    properties.removeByValue(property);
  }
 

}
