/*
 * Static registry of Model instances keyed by class name; registering a ModelClass builds its
 * Model at once. getProperty resolves a model name and a property name and throws if either is
 * missing, while getModel returns the raw lookup.
 */
package com.altatia.common.desktop.meta.model;

import com.altatia.common.container.WMap;

public class ModelManager {
  
  
  /**
   * One Model per class name, shared by every caller in the process.
   */
  private static WMap models = new WMap();
  
  static public Model getModel(String modelName) {
    return (Model)models.value(modelName);
  }
  
  static public ModelProperty getProperty(String modelName, String propertyName) {
    Model model = getModel(modelName);
    if (model == null) {
      throw new RuntimeException("Model '"+modelName+"' not found!");
    }
    ModelProperty property = model.getProperty(propertyName);
    if (property == null) {
      throw new RuntimeException("Property '"+propertyName+"' in model '"+modelName+"' not found!");
    }
    return property;
  }

  static public void registerModelClass(ModelClass modelClass) {
    Model model = new Model(modelClass);
    models.set(model.getName(), model);
  }
}
