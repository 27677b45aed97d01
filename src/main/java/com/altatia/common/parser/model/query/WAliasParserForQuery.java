/*
 * Splits a $-prefixed alias into a map with an alias entry and optional type and format entries; a
 * bare $ is rejected.
 */
package com.altatia.common.parser.model.query;

import com.altatia.common.container.WContainerError;
import com.altatia.common.container.WMap;

/**
 * Parses an alias of a selection pattern: <code>$alias[:type[:format]]</code>,
 * e.g. <code>$born:date:dd.MM.yyyy</code>.
 */
public class WAliasParserForQuery
{
	public static WMap parse(String value)
	{
		if( value == null || !value.startsWith("$") || value.length() < 2 )
			throw WContainerError.createAliasFormatError();

		WMap result = new WMap();
		// The limit of 3 keeps any further colons in the format, e.g. $t:date:HH:mm gives format
		// HH:mm.
		String[] parts = value.substring(1).split(":", 3);
		result.set("alias", parts[0]);
		if( parts.length > 1 )
			result.set("type", parts[1]);
		if( parts.length > 2 )
			result.set("format", parts[2]);
		return result;
	}
}
