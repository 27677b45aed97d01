package com.altatia.common.generator;

import java.util.UUID;

/**
 * Creates unique identifiers made of letters and digits only.
 */
public class UIDGenerator
{
	public static String createUID()
	{
		// Removing the four dashes leaves the 32 hex digits of a random UUID, in upper case.
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
