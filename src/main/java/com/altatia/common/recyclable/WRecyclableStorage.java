package com.altatia.common.recyclable;

import com.altatia.common.container.WList;
import com.altatia.common.container.WMap;

/**
 * This is the base class for all kinds of storages. It hands out recyclable
 * resources to users and takes them back once they are no longer needed.
 *
 * The storage keeps returned resources in a pool and gives any user a
 * resource instance for their temporary use, creating a new one when the
 * pool is empty. Finally - when the user does not need it any more - the
 * user should return the resource to the storage.
 *
 * The following characterizes a recyclable:
 *
 * 1) It is linked to a storage from the moment the storage is making
 * it available.
 *
 * 2) Any user having an instance of a recyclable may read from and/or write
 * to that recyclable as required.
 *
 * 3) When any user does not need the recyclable any more, it gets returned
 * to the storage and the link from the recyclable to the storage is
 * removed.
 *
 */

public abstract class WRecyclableStorage {

  // ---- programmic definitions

  public static final int KEY_ACTIVATE_RECYCLABLE = 100 ;
  /**
   * Each value is passed to setRecyclablePolicy together with its key.
   */
  public static final int VALUE_ACTIVATE_RECYCLABLE_ON = 101 ;
  public static final int VALUE_ACTIVATE_RECYCLABLE_OFF = 102 ;

  public static final int KEY_DEACTIVATE_RECYCLABLE = 200 ;
  public static final int VALUE_DEACTIVATE_RECYCLABLE_ON = 201 ;
  public static final int VALUE_DEACTIVATE_RECYCLABLE_OFF = 202 ;

  public static final int KEY_INSPECT_RECYCLABLE = 300 ;
  public static final int VALUE_INSPECT_RECYCLABLE_ON = 301 ;
  public static final int VALUE_INSPECT_RECYCLABLE_OFF = 302 ;

  // ---- internal definitions

  protected static final int INITIAL_CAPACITY = 4;  // first default capacity.
  /**
   * Number of caller frames captured per take while inspection is on.
   */
  protected static final int CONSUMER_LEVEL = 10 ;

  // ---- internally used members

  protected WRecyclable[] pool ;

  /**
   * size counts idle items in the pool. max counts every item ever created, so max - size is the
   * number currently handed out.
   */
  protected int size;
  protected int max ;

  protected boolean inspect ;

  /**
   * Maps each handed-out recyclable to a record of where it was taken. It is filled only while
   * inspection is on.
   */
  protected WMap consumers ;
  protected WRecyclableStorage storage ;
  /**
   * One Throwable is refilled for every capture instead of allocating a new one each time.
   */
  protected Throwable inspector = new Throwable() ;

  protected boolean activate ;
  protected boolean deactivate ;

  /**
   * Every storage registers here when constructed and leaves only through destroyStorage.
   */
  private static WList storages = new WList() ;
  private String creationPoint ;

  // ----

  public static int getStoragesCount() { return storages.size() ; }

  public static WRecyclableStorage getStorage(int index) { return (WRecyclableStorage)storages.value(index) ; }

  public String getCreationPoint() { return creationPoint ; }

  /**
   * Constructs an empty resource storage and records where it was created.
   */

  public WRecyclableStorage() {
    // Records the constructing call stack so toString can say where a storage with unreturned
    // items was made.
    initEmptyList() ;
    inspect = false ;
    activate = false ;
    deactivate = false ;
    consumers = new WMap() ;
    storages.set(this) ;
    StringBuffer buffer = new StringBuffer() ;
    StackTraceElement[] elements = this.getStackTrace() ;
    // Unfilled trailing slots of the captured array are appended as the text "null".
    for(int c=0; c<elements.length; c++) { buffer.append(elements[c]) ; buffer.append('\n') ; }
    creationPoint = buffer.toString() ;
  }

  public void setRecyclablePolicy(int key, int value) {
    switch(key) {
    case KEY_ACTIVATE_RECYCLABLE:
      switch(value) {
      case VALUE_ACTIVATE_RECYCLABLE_ON:
        activate = true ;
        break ;
      case VALUE_ACTIVATE_RECYCLABLE_OFF:
        activate = false ;
        break ;
      }
    case KEY_DEACTIVATE_RECYCLABLE:
      switch(value) {
      case VALUE_DEACTIVATE_RECYCLABLE_ON:
        deactivate = true ;
        break ;
      case VALUE_DEACTIVATE_RECYCLABLE_OFF:
        deactivate = false ;
        break ;
      }
    case KEY_INSPECT_RECYCLABLE:
      switch(value) {
      case VALUE_INSPECT_RECYCLABLE_ON:
        inspect = true ;
        // The nested consumer storage is created once and kept across repeated ON calls. Being a
        // storage itself, it is also listed in storages.
        if (storage == null) storage = new WRecyclableStorage() {
          protected WRecyclable createRecyclable() {
            return new WRecyclableConsumer() ;
          }
          protected void destroyRecyclable(WRecyclable item) {
            ((WRecyclableConsumer)item).consumer = null ;
          }
        } ;
        break ;
      case VALUE_INSPECT_RECYCLABLE_OFF:
        inspect = false ;
        storage = null ;
        break ;
      }
    }
  }

  /**
   * @return the current amount of recyclables held by the storage.
   */

  public synchronized int size() { return size ; }

  public synchronized int max() { return max ; }

  /**
   * This method detroys the storage, so all stored resources and all resources
   * still held by consumers get destroyed. After this, all resources get unusable.
   */

  public synchronized void destroyStorage() {
    // Handed-out items are reached through the consumers map, so only those taken while inspection
    // was on get destroyed here.
    WRecyclable[] tempPool = pool ;
    WMap tempConsumers = consumers ;
    consumers = null;
    pool = null ;
    for(int c=0; c<size; c++) { WRecyclable item = tempPool[c] ; destroyRecyclable(item) ; }
    for(int c=0; c<tempConsumers.size(); c++) { WRecyclable item = (WRecyclable)tempConsumers.key(c) ; destroyRecyclable(item) ; }
    storages.removeByValue(this) ;
  }

  /**
   * Creates a new recyclable instance.
   *
   * @return the newly created instance of the object to take.
   */

  protected abstract WRecyclable createRecyclable() ;

  /**
   * Should reset any external links to and from a given recyclable and make
   * this recyclable garbage collectable.
   *
   * @param item the instance to destroy/uninstanciate.
   */

  protected abstract void destroyRecyclable(WRecyclable item) ;

  /**
   * This method allows a user of this recyclable storage to take an available
   * recyclable. The returned recyclable now is linked to the storage and should
   * not be addressed directly from any entity than the user of the resource.
   *
   * @return the next recyclable available from this storage. the recyclable
   * will be bound to this storage in due course.
   */

  public synchronized WRecyclable takeRecyclable() {
    // Pops the most recently returned item, or creates one and counts it in max. The finally block
    // runs on both return paths, so inspection and activation apply to pooled and new items alike.
    WRecyclable result = null ;
    try {
      if (!isEmpty()) {
        result = pool[size-1];
        result.setRecyclableStorage(this);
        // The slot is cleared so the pool holds no reference to an item in use.
        pool[size - 1] = null;
        size-- ;
        return result ;
      }
      result = createRecyclable() ;
      result.setRecyclableStorage(this);
      max ++ ;
      return result ;
    }
    finally {
      if (inspect) {
        WRecyclableConsumer consumer = (WRecyclableConsumer)storage.takeRecyclable() ;
        consumer.setConsumer(this.getStackTrace()) ;
        consumers.set(result, consumer) ;
      }
      if (activate) result.activateRecyclable() ;
    }
  }

  /**
   * This method allows the user to return a recyclable once used to the storage.
   * It's important that there is no link other than this storages from the
   * recyclable to any other object. otherwise the garbage collector keeps the
   * recyclable - it would still be referenced - when there is no user left.
   *
   * @param instance the resource to be returned to the storage and to be unbound
   * from the storage.
   */

  public synchronized void returnRecyclable(WRecyclable instance) {
    try {
      // Grows the array before pool[size] is written, so the write stays in bounds.
      ensureCapacity() ;
      instance.setRecyclableStorage(null) ;
      pool[size] = instance ; size ++ ;
    }
    finally {
      // Expects the instance to have been taken while inspection was on. Its consumer record goes
      // back to the nested storage.
      if (inspect) {
        WRecyclableConsumer consumer = (WRecyclableConsumer)consumers.value(instance) ;
        consumer.recycleObject() ;
        consumers.removeByKey(instance) ;
      }
      // Deactivation runs after the item is already back in the pool and unbound.
      if (deactivate) instance.deactivateRecyclable() ;
    }
  }

  /**
   * Returns the live map, or a fresh empty one after destroyStorage.
   */
  public WMap getConsumers() {
    if (consumers != null) return consumers ;
    return new WMap() ;
  }

  // Captures up to CONSUMER_LEVEL frames of the caller, skipping this method and its direct caller.
  private StackTraceElement[] getStackTrace() {
    StackTraceElement[] result = new StackTraceElement[CONSUMER_LEVEL] ;
    StackTraceElement[] elements = inspector.fillInStackTrace().getStackTrace() ;
    // Frames 0 and 1 are this method and its caller. With 5 frames, 3 are copied and slots 3 to 9
    // stay null. With fewer than 2 frames the copy throws and every slot stays null.
    try { System.arraycopy(elements, 2, result, 0, Math.min(CONSUMER_LEVEL, elements.length - 2)) ; } catch(Exception e) { ; }
    return result ;
  }

  // ---- internally used methods

  private synchronized boolean isEmpty() { return size == 0; }

  private void initEmptyList() {initEmptyList(INITIAL_CAPACITY);}
  /**
   * The array gets twice the requested slots: INITIAL_CAPACITY 4 gives 8.
   */
  private void initEmptyList(int size) {this.size = 0; max = 0 ; pool = new WRecyclable[size << 1];}
  /**
   * Three quarters of the array length: 8 slots give 2 + 4 = 6.
   */
  private int invalidCapacity() {return (pool.length >> 2) + (pool.length >> 1);}

  private int newCapacity() {return pool.length << 1;}

  private void ensureCapacity() {
    // Doubles once the pool reaches the threshold: 6 items in 8 slots grow it to 16.
    if (size >= invalidCapacity()) {
      Object[] oldContent = pool;
      pool = new WRecyclable[newCapacity()] ;
      System.arraycopy(oldContent, 0, pool, 0, size);
    }
  }

  public String toString(){
    // max equals size only when every item taken has come back.
    if (max == size) return super.toString() + ": all values recycled" ;
    else return super.toString() + ": " + (max-size) + " not recycled\nWas created at:\n" + creationPoint ;
  }

}
