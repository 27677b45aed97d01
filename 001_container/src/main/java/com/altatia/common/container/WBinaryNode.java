package com.altatia.common.container;

public class WBinaryNode extends WNode
{
	public WBinaryNode()
	{
		type = 3;
	}

	public WBinaryNode(String value)
	{
		this();
		set(value);
	}
}
