package com.altatia.common.desktop.meta.window.toolbar;

/**
 * A toolbar item showing the component that the ComponentManager knows by this id.
 */
public class ToolbarComponentClass extends ToolbarItemClass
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

		// Renders as an XML component element; a null id is written as the text null.
		result.append("<component id=\"").append(getID()).append("\"/>");

		return result.toString();
	}
}
