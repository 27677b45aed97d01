package com.altatia.common.desktop.layout.relative;

/**
 * Attaches an edge of a named component to the anchor chosen by a snapTo call.
 */
public interface RelativeAttachableToHorizontal
{
	/**
	 * RelativeLayout accepts at most two of left, right and centre per component.
	 */
	void attachLeft(String name);

	void attachLeft(String name, int offset);

	void attachRight(String name);

	void attachRight(String name, int offset);

	void attachHorizontalCenter(String name);

	void attachHorizontalCenter(String name, int offset);
}
