package com.altatia.common.desktop.layout.relative;

/**
 * The edges, centres and extents of a component that a RelativeLayout rule
 * can refer to.
 */
public enum RelativeAttributeType
{
	/**
	 * isHorizontal puts WIDTH on the horizontal axis and HEIGHT on the vertical one.
	 */
	LEFT, RIGHT, TOP, BOTTOM, HORIZONTAL_CENTER, VERTICAL_CENTER, WIDTH, HEIGHT
}
