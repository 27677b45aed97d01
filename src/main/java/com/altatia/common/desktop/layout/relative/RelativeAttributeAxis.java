package com.altatia.common.desktop.layout.relative;

/**
 * The axis of a RelativeAxisConstraint.
 */
public enum RelativeAttributeAxis
{
	/**
	 * HORIZONTAL reads the anchor's left and width, VERTICAL its top and height.
	 */
	HORIZONTAL, VERTICAL
}
