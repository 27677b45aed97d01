/*
 * A node whose type is BINARY, optionally given an initial string value.
 */
package com.altatia.common.container;

public class WBinaryNode extends WNode
{
	public WBinaryNode()
	{
		type = BINARY;
	}

	public WBinaryNode(String value)
	{
		this();
		set(value);
	}
}
