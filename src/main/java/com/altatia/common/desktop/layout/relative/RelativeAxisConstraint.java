package com.altatia.common.desktop.layout.relative;

/**
 * A rule "this centre = anchor's LEFT (TOP) + fraction * anchor's WIDTH (HEIGHT)".
 */
public class RelativeAxisConstraint
{
	private String anchor;
	private RelativeAttributeAxis axis;
	/**
	 * The axis, not the edge being set, picks the anchor extent: 0.5 of an anchor at left 10,
	 * width 100 gives 60.
	 */
	private double fraction;

	public RelativeAxisConstraint(String anchor, RelativeAttributeAxis axis, double fraction)
	{
		this.anchor = anchor;
		this.axis = axis;
		this.fraction = fraction;
	}

	public String getAnchor()
	{
		return anchor;
	}

	public RelativeAttributeAxis getAxis()
	{
		return axis;
	}

	public double getFraction()
	{
		return fraction;
	}
}
