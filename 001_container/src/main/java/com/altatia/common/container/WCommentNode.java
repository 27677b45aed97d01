package com.altatia.common.container;

public class WCommentNode extends WTextNode
{
	public WCommentNode()
	{
		type = 4;
	}

	public WCommentNode(String value)
	{
		this();
		set(value);
	}
}
