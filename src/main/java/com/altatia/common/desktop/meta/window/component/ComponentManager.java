/*
 * Maps component ids to their ComponentClass definitions and builds a new AWT Component from a
 * definition on every request. createComponent loads the named class by reflection through its
 * no-argument constructor. If the object implements ComponentInstance, it then receives each
 * stored property in stored order. A component must be registered before it is created; an unknown
 * id or a failed instantiation throws RuntimeException.
 */
package com.altatia.common.desktop.meta.window.component;

import com.altatia.common.container.WMap;

import java.awt.Component;

/**
 * Registry of the component classes; creates a new component for each use.
 */
public class ComponentManager {

  private static WMap components = new WMap();

  static public void registerComponent(ComponentClass componentClass) {
    if (componentClass == null) {
      throw new RuntimeException("ComponentClass is null");
    }
    if (components.containsKey(componentClass.getID())) {
      throw new RuntimeException("ComponentClass '"+componentClass.getID()+"' allready defined!");
    }
    components.set(componentClass.getID(), componentClass);
  }

  static private ComponentClass getComponentClass(String id) {
    return (ComponentClass) components.value(id);
  }

  static public Component createComponent(String id) {
    ComponentClass componentClass = getComponentClass(id);
    if (componentClass == null) {
      throw new RuntimeException("Component '"+id+"' not found!");
    }
    Component result;
    try {
      // Needs a no-argument constructor. Any reflective failure is wrapped with the id, including
      // a ClassCastException when the class is not a Component.
      result = (Component) Class.forName(componentClass.getComponentClassName()).getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new RuntimeException("Component '"+id+"' couldn't be created", e);
    }
    if (result instanceof ComponentInstance) {
      for (int c = 0; c < componentClass.getPropertiesCount(); c++) {
        ((ComponentInstance) result).setProperty(componentClass.getPropertyName(c), componentClass.getPropertyValue(c));
      }
    }
    return result;
  }
}
