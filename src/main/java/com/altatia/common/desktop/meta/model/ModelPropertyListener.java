/*
 * Callback that ModelProperty.setValue invokes synchronously, once per registered listener per
 * change.
 */
package com.altatia.common.desktop.meta.model;

public interface ModelPropertyListener {

  public void processModelPropertyEvent(ModelPropertyEvent event); 


}
