/*
 * Records a stack trace of whoever took a recyclable; inspecting storages pair one of these with
 * each handed-out recyclable and recycle it when that recyclable comes back.
 */
package com.altatia.common.recyclable;

public class WRecyclableConsumer implements WRecyclable {

  protected WRecyclableStorage storage = null;

  protected StackTraceElement[] consumer ;

  protected WRecyclableConsumer() {
  }

  public void setRecyclableStorage(WRecyclableStorage storage) {
    this.storage = storage ;
  }

  public void activateRecyclable() { }

  public void deactivateRecyclable() { }

  /**
   * Only valid while assigned, since returning sets the storage to null.
   */
  public void recycleObject() { storage.returnRecyclable(this) ; }

  /**
   * The stack trace.
   * @return StackTraceElement[] the stack trace.
   */

  public StackTraceElement[] getTraceElements() { return consumer ; }

  public void setConsumer(StackTraceElement[] consumer) { this.consumer = consumer ; }

}
