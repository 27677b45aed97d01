package com.altatia.common.desktop.layout.relative;

/**
 * A rule "this edge = that attribute of the anchors + offset"; the anchors
 * are a comma separated list of component names.
 */
public class RelativeAttributeConstraint
{
	/**
	 * Several anchors combine before the offset is added: LEFT and TOP take the smallest, RIGHT
	 * and BOTTOM the largest, the others the mean.
	 */
	private String anchorList;
	private RelativeAttributeType attribute;
	private int offset;

	public RelativeAttributeConstraint(String anchorList, RelativeAttributeType attribute, int offset)
	{
		this.anchorList = anchorList;
		this.attribute = attribute;
		this.offset = offset;
	}

	public String getAnchorList()
	{
		return anchorList;
	}

	public RelativeAttributeType getAttribute()
	{
		return attribute;
	}

	public int getOffset()
	{
		return offset;
	}
}
