/*
 * Checks the static converters: 3.7 rounds to 4, zero becomes false, text becomes a double, a
 * number becomes text, and a stream becomes bytes; an unsupported object throws.
 */
package com.altatia.common.converter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class ConvertersTest
{
	@Test
	void convertersConvert()
	{
		assertEquals(Integer.valueOf(4), IntegerConverter.convert((Object)Double.valueOf(3.7)));
		assertEquals(Boolean.FALSE, BooleanConverter.convert((Object)Long.valueOf(0)));
		assertEquals(Double.valueOf(2.5), DoubleConverter.convert((Object)"2.5"));
		assertEquals("7", StringConverter.convert((Object)Integer.valueOf(7)));
		assertEquals("text", new String(ByteArrayConverter.convert(new ByteArrayInputStream("text".getBytes()))));
		assertThrows(RuntimeException.class, () -> IntegerConverter.convert(new Object()));
	}
}
