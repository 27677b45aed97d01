/*
 * Holds one untyped value of a Model, reads it back through type converters and notifies
 * ModelPropertyListeners synchronously on each setValue. The primitive setters box their argument
 * and delegate to setValue(Object), so listeners receive wrapper objects or null.
 */
package com.altatia.common.desktop.meta.model;

import com.altatia.common.container.WSet;
import com.altatia.common.converter.BooleanConverter;
import com.altatia.common.converter.DoubleConverter;
import com.altatia.common.converter.FloatConverter;
import com.altatia.common.converter.IntegerConverter;
import com.altatia.common.converter.LongConverter;
import com.altatia.common.converter.StringConverter;

public class ModelProperty {

  private Model model;
  private String name;
  /**
   * Stored as given, with no type check; conversion happens only when the value is read.
   */
  private Object value;

  private WSet listeners = new WSet();
  
  public ModelProperty(Model model, String name) { 
    this.name = name;
    this.model = model;
  }

  public String getName() {
    return name;
  }

  public Model getModel() {
    return model;
  }

  public Object getValue() {
    return value;
  }

  /**
   * Converts on each call and leaves the stored value unchanged.
   */
  public Boolean getBooleanValue() {
    return BooleanConverter.convert(value);
  }

  /**
   * If the converter yields null, the unboxing throws NullPointerException; the same holds for
   * every primitive getter, and isNull() lets callers check first.
   */
  public boolean getBoolean() {
    return getBooleanValue().booleanValue();
  }

  public String getStringValue() {
    return StringConverter.convert(value);
  }

  public String getString() {
    return getStringValue();
  }

  public Integer getIntegerValue() {
    return IntegerConverter.convert(value);
  }

  public int getInteger() {
    return getIntegerValue().intValue();
  }

  public Long getLongValue() {
    return LongConverter.convert(value);
  }
  
  public long getLong() {
    return getLongValue().longValue();
  }

  public Float getFloatValue() {
    return FloatConverter.convert(value);
  }

  public float getFloat() {
    return getFloatValue().floatValue();
  }

  public Double getDoubleValue() {
    return DoubleConverter.convert(value);
  }

  public double getDouble() {
    return getDoubleValue().doubleValue();
  }

  public boolean isNull() {
    return value == null;
  }


  /**
   * Fires on every call, even when the value is unchanged, with the old and new values.
   */
  public void setValue(Object value) {
    Object oldValue = this.value;
    Object newValue = value;
    this.value=value;
    firePropertyChanged(oldValue, newValue);
  }
  
  public void setValue(boolean value) {
    setValue(new Boolean(value));
  }

  /**
   * For example, setValue(5) stores Integer 5, and listeners see an Integer.
   */
  public void setValue(int value) {
    setValue(new Integer(value));
  }

  public void setValue(long value) {
    setValue(new Long(value));
  }

  public void setValue(float value) {
    setValue(new Float(value));
  }

  public void setValue(double value) {
    setValue(new Double(value));
  }

  public void addPropertyListener(ModelPropertyListener listener) {
    listeners.set(listener);
  }

  public void removePropertyListener(ModelPropertyListener listener) {
    listeners.removeByValue(listener);
  }

  /**
   * Listeners run in index order on the caller's thread; an exception from one stops the rest.
   */
  private void firePropertyChanged(Object oldValue, Object newValue) {
    ModelPropertyEvent event = new ModelPropertyEvent(this, oldValue, newValue);
    ModelPropertyListener listener;

    for (int c=0;c<listeners.size();c++) {
      listener = (ModelPropertyListener) listeners.value(c);
      listener.processModelPropertyEvent(event);
    }
  }


}
