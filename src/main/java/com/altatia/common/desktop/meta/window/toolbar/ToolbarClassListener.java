package com.altatia.common.desktop.meta.window.toolbar;

/**
 * Told when the items or a property of a ToolbarClass change.
 */
public interface ToolbarClassListener
{
	/**
	 * Called by addToolbarItemClass; the event's property code is 0.
	 */
	public void toolbarItemsChanged(ToolbarClassEvent evnt);

	public void toolbarPropertyChanged(ToolbarClassEvent evnt);
}
