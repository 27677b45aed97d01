package com.altatia.common.recyclable;

/**
 * An object lent out by a storage and handed back for reuse; the storage drives activation and
 * deactivation, while users only call recycleObject.
 */
public interface WRecyclable  {

  /**
   * Sets the storage this recyclable is assigned to, or null when it is
   * returned to the storage.
   *
   * @param storage the new storage of assignment
   */

  void setRecyclableStorage(WRecyclableStorage storage);

  /**
   * The storage calls this method to allow this recyclable to initialize its
   * values needed for the next use.
   */

  void activateRecyclable();

  /**
   * The storage calls this method to let this recyclable delete all internal links to
   * other objects.
   */

  void deactivateRecyclable();

  /**
   * This method should be called by users of this resource when it's not needed
   * further on. The user should then no longer have any link to this object.
   */

  void recycleObject();

}
