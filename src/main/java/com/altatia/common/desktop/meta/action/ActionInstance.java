/*
 * Implements a Swing Action whose label, icons, descriptions and accelerator come from an
 * ActionClass, and whose behaviour is that class's BeanShell script. The constructor copies the
 * metadata into a property map, builds a unique letters-only variable name, binds the instance to
 * it in a private interpreter and defines a getAction() script method that returns it. Each
 * actionPerformed evaluates the script in that same interpreter. putValue and setEnabled notify
 * the registered PropertyChangeListeners synchronously.
 */
package com.altatia.common.desktop.meta.action;

import bsh.EvalError;
import bsh.Interpreter;

import com.altatia.common.container.WList;
import com.altatia.common.container.WMap;
import com.altatia.common.desktop.DesktopHelper;
import com.altatia.common.generator.UIDGenerator;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ActionInstance implements Action  {


  /**
   * Each instance has its own interpreter, so variables a script defines stay there between runs
   * of this action and are not shared with other actions.
   */
  protected Interpreter interpreter = new Interpreter();
  private ImageIcon smallIcon, bigIcon; 

  /**
   * Backs getValue and putValue; the keys are the Action constants plus "BigIcon".
   */
  private WMap properties = new WMap();
  private WList listeners = new WList(); 

  private boolean enabled;

  private String thisID;
  private String thisActionID;

  private ActionClass actionClass;
  
  protected ActionInstance(ActionClass actionClass) {
    this.actionClass = actionClass;

    if (actionClass.getName() != null) {
      putValue(Action.NAME, actionClass.getName());
    }
    if (actionClass.getSmallIcon() != null) {
      smallIcon = DesktopHelper.getImageIcon(actionClass.getSmallIcon());
      putValue(Action.SMALL_ICON, smallIcon);
    }
    if (actionClass.getBigIcon() != null) {
      bigIcon = DesktopHelper.getImageIcon(actionClass.getBigIcon());
      // "BigIcon" is not a standard Action key, so Swing components ignore it; callers read it
      // through getValue("BigIcon") or getBigIcon().
      putValue("BigIcon", bigIcon);
    }
    // Stored on every construction, even when null; the same text serves as both the tooltip and
    // the long description.
    putValue(Action.SHORT_DESCRIPTION,actionClass.getDescription());

    putValue(Action.LONG_DESCRIPTION, actionClass.getDescription());
    putValue(Action.ACCELERATOR_KEY, DesktopHelper.getKeyStroke(actionClass.getAccelerator()));
    // thisActionID joins two letters-only tokens, for example "prs_action_qrs", which yields a
    // legal script variable name that is unlikely to collide with script variables.
    thisID =  toHash(UIDGenerator.createUID());
    thisActionID = thisID+"_action_"+toHash(UIDGenerator.createUID());

    try {
      // Must come before the eval below, because the defined getAction() returns this variable by
      // name.
      interpreter.set(thisActionID, this);

      // lets scripts reach this action through getAction()
      interpreter.eval("getAction() {return "+thisActionID+";}");
    } catch (EvalError evalError) {
      // The unchecked wrapper keeps EvalError out of the constructor signature, so setup failures
      // reach ActionManager.getAction as a RuntimeException.
      throw new RuntimeException(evalError);
    }
      
    // Assigned directly rather than through setEnabled, so construction fires no "enabled" event.
    enabled = true;
  }
  
  public String getID() {
    return actionClass.getID();
  }


  public String getName() {
    return actionClass.getName();
  }

  public String getDescription(){
    return actionClass.getDescription();

  }

  public ImageIcon getSmallIcon(){
    return smallIcon;
  }

  public ImageIcon getBigIcon(){
    return bigIcon;
  }

  public String getAccelerator() {
    return actionClass.getAccelerator();
  }

  /**
   * Re-evaluates the script text on every call. The ActionEvent is not passed to the script, and
   * script errors reach the Swing caller as a RuntimeException.
   */
  public void actionPerformed(ActionEvent e) {
    try {
      interpreter.eval(actionClass.getScript());
    } catch (EvalError evalError) {
      throw new RuntimeException(evalError);
    }
  }




  public void addPropertyChangeListener(PropertyChangeListener listener) {
    listeners.set(listener);
  }

  public Object getValue(String key) {
    return properties.value(key);
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Fires on every call, even when the new value equals the old one, unlike setEnabled.
   */
  public void putValue(String key, Object value) {
    Object oldValue = getValue(key);
    Object newValue = value;
    properties.set(key, value);
    firePropertyChanged(key, oldValue, newValue);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    listeners.removeByValue(listener);
  }

  /**
   * Only a real change updates the flag and fires "enabled". The booleans are wrapped because
   * PropertyChangeEvent carries Objects.
   */
  public void setEnabled(boolean enabled){
    if (this.enabled != enabled) {
      boolean oldValue = this.enabled;
      boolean newValue = enabled;

      
      this.enabled = enabled;

      firePropertyChanged("enabled", new Boolean(oldValue), new Boolean(newValue));
    }

  }


  /**
   * One shared event is delivered to each listener in list index order on the caller's thread; an
   * exception from one listener stops the rest.
   */
  private void firePropertyChanged( String property, Object oldValue, Object newValue) {
    PropertyChangeEvent event = new PropertyChangeEvent( this, property, oldValue, newValue);
    PropertyChangeListener listener;

    for (int c=0;c<listeners.size();c++) {
      listener = (PropertyChangeListener) listeners.value(c);
      listener.propertyChange(event);
    }
  }

  // turns the uid's hash into a letters-only identifier usable as a script variable name
  private String toHash(String uid) {
    char ch;
    int hash =uid.hashCode();
    String src = Integer.toString(hash);
    StringBuffer result = new StringBuffer();
    // Digits '0' to '9' become 'q' to 'z' by adding 'q'-'0'. For example, a hash of -12 gives
    // "-12", which becomes "prs".
    for (int c=0;c<src.length();c++) {
      ch = src.charAt(c);
      if (ch >=0x30 && ch <=0x39) {
	ch+=('q'-0x30);
	result.append(ch);
      } else {
	if (ch == '-') {
	  result.append('p');
	} else {
	  result.append(ch);
	}
      }
    }
    return result.toString();
  }


}
