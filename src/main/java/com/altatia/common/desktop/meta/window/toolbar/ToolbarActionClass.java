package com.altatia.common.desktop.meta.window.toolbar;

/**
 * A toolbar item showing the action that the ActionManager knows by this id.
 */
public class ToolbarActionClass extends ToolbarItemClass
{
	protected String id;

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public String toString()
	{
		StringBuffer result = new StringBuffer();

		// Renders as an XML action element; a null id is written as the text null.
		result.append("<action id=\"").append(getID()).append("\"/>");

		return result.toString();
	}
}
