/*
 * Typed read access over a WMap. Each getter looks the key up with value(key), which yields null
 * for a missing key, and passes the result to the matching converter. How null or unconvertible
 * values come out is therefore decided by the converter.
 */
package com.altatia.common.container;

import com.altatia.common.converter.BooleanConverter;
import com.altatia.common.converter.DoubleConverter;
import com.altatia.common.converter.FloatConverter;
import com.altatia.common.converter.IntegerConverter;
import com.altatia.common.converter.LongConverter;
import com.altatia.common.converter.StringConverter;

public class WDictionary extends WMap
{
	public Long getLong(Object key)
	{
		return LongConverter.convert(this.value(key));
	}

	public Integer getInteger(Object key)
	{
		return IntegerConverter.convert(this.value(key));
	}

	public Double getDouble(Object key)
	{
		return DoubleConverter.convert(this.value(key));
	}

	public Float getFloat(Object key)
	{
		return FloatConverter.convert(this.value(key));
	}

	public Boolean getBoolean(Object key)
	{
		return BooleanConverter.convert(this.value(key));
	}

	public String getString(Object key)
	{
		return StringConverter.convert(this.value(key));
	}

	/**
	 * Unconverted lookup; null means either that the key is absent or that a null was stored.
	 */
	public Object getObject(Object key)
	{
		return this.value(key);
	}
}
