package com.altatia.common.desktop.layout.relative;

/**
 * Places a named component along the height of the anchor chosen by snapToHeight.
 */
public interface RelativeAttachableToHeight
{
	/**
	 * position is a double, unlike the int offsets of the edge attachments.
	 */
	void attachVerticalPosition(String name, double position);

	void fillHeight(String name, int start, int end);
}
