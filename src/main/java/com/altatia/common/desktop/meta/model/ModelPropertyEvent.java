/*
 * Records one change of a ModelProperty: the source property and its values before and after
 * setValue. The old value is null on the first assignment.
 */
package com.altatia.common.desktop.meta.model;

public class ModelPropertyEvent {


  private ModelProperty property;
  private Object oldValue;
  private Object newValue;

  public ModelPropertyEvent(ModelProperty property, Object oldValue, Object newValue) {
    this.property = property;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public ModelProperty getModelProperty() {
    return property;
  }
  
  public Object getNewValue() {
    return newValue;
  }

  public Object getOldValue() {
    return oldValue;
  }
}
