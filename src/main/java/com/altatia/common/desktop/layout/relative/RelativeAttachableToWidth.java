package com.altatia.common.desktop.layout.relative;

/**
 * Places a named component along the width of the anchor chosen by snapToWidth.
 */
public interface RelativeAttachableToWidth
{
	/**
	 * position is a double, unlike the int offsets of the edge attachments.
	 */
	void attachHorizontalPosition(String name, double position);

	void fillWidth(String name, int start, int end);
}
