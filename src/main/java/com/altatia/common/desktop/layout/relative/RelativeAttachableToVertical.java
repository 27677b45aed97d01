package com.altatia.common.desktop.layout.relative;

/**
 * Attaches an edge of a named component to the anchor chosen by a snapTo call.
 */
public interface RelativeAttachableToVertical
{
	/**
	 * RelativeLayout accepts at most two of top, bottom and centre per component.
	 */
	void attachTop(String name);

	void attachTop(String name, int offset);

	void attachBottom(String name);

	void attachBottom(String name, int offset);

	void attachVerticalCenter(String name);

	void attachVerticalCenter(String name, int offset);
}
