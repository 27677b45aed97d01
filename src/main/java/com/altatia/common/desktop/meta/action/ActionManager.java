/*
 * Keeps a static, process-wide registry of ActionClass definitions keyed by ID, and creates one
 * shared ActionInstance per registered class the first time it is requested. A class must be
 * registered before getAction can return its instance, and unknown IDs give null.
 */
package com.altatia.common.desktop.meta.action;

import com.altatia.common.container.WMap;

public class ActionManager {

  /**
   * ActionClass definitions keyed by their ID string.
   */
  private static WMap actions;
   
  
  /**
   * Cached instances keyed by the ActionClass object, so every getAction call for one ID returns
   * the same instance.
   */
  private static WMap instances;


  static {
    actions = new WMap();
    instances = new WMap();
  }

  static public void registerActionClass(ActionClass actionClass) {
    if (actionClass == null) {
      throw new RuntimeException("ActionClass is null");
    }
    // A duplicate ID is rejected rather than replaced, so an ID keeps mapping to the first class
    // registered under it.
    if (actions.containsKey(actionClass.getID())) {
      throw new RuntimeException("ActionClass '"+actionClass.getID()+"' allready defined!");
    }
    actions.set(actionClass.getID(), actionClass);
  }
  
  static public ActionInstance getAction(String id) {
    ActionClass actionClass = (ActionClass)actions.value(id);
    if (actionClass == null) return null;
    ActionInstance instance = (ActionInstance)instances.value(actionClass);
    // The first request runs the ActionInstance constructor, including script setup, so a setup
    // error surfaces here.
    if (instance==null) {
      instance = new ActionInstance(actionClass);
      instances.set(actionClass, instance);
    }
    return instance;
  }

  static public ActionClass getActionClass(String id) {
    ActionClass actionClass = (ActionClass)actions.value(id);
    if (actionClass == null) return null;

    return actionClass;
  }


  static public int getActionClassesCount() {
    return actions.size();
  }

  /**
   * Positional access for iterating alongside getActionClassesCount.
   */
  static public ActionClass getActionClass(int index ) {
    ActionClass actionClass = (ActionClass)actions.value(index);
    if (actionClass == null) return null;

    return actionClass;
  }
}
