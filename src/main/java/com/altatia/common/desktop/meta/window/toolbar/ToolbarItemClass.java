package com.altatia.common.desktop.meta.window.toolbar;

/**
 * An item of a toolbar: an action, a component or a separator.
 */
public abstract class ToolbarItemClass
{
}
