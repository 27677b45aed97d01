/*
 * Root container: element type, empty child list, no name or attributes.
 */
package com.altatia.common.container;

public class WRootNode extends WNode{
	
	public WRootNode(){
		this.type=WNode.ELEMENT;
		nodes=new WList();
	}
}
