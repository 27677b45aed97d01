/*
 * An element node that rejects a null name, stores the name as its value, and starts with an empty
 * child list and an empty attribute map.
 */
package com.altatia.common.container;

public class WElementNode extends WNode
{
	public WElementNode(String name)
	{
		type = ELEMENT;
		if( name == null )
			throw WContainerError.createElementNameIsNullError();
		
		this.set(name);
		this.nodes = new WList();
		this.attributes = new WMap();
	}
}
