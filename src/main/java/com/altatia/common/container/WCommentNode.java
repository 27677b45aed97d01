/*
 * A text node whose type is COMMENT, optionally given an initial string value.
 */
package com.altatia.common.container;

public class WCommentNode extends WTextNode
{
	public WCommentNode()
	{
		type = COMMENT;
	}

	public WCommentNode(String value)
	{
		this();
		set(value);
	}
}
