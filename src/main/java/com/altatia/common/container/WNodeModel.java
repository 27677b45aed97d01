/*
 * A root node filled from WModelParser and printed back as text: importModel swaps in the parsed
 * top-level children, and exportModel prints each one in turn.
 */
package com.altatia.common.container;

import com.altatia.common.parser.model.WModelParser;

public class WNodeModel extends WRootNode{
	public String exportModel(){
		return toString();
	}
	
	public void importModel(byte[] source){
		WNodeModel importedModel=WModelParser.parse(source);
		// Children held before the call are dropped, and addChild re-parents each parsed child to
		// this model.
		this.nodes=new WList();
		for(int c=0; c<importedModel.getChildsCount(); c++)addChild(importedModel.getChild(c));
		importedModel=null;
	}
	
	public void importModel(String source){
		WNodeModel importedModel=WModelParser.parse(source);
		this.nodes=new WList();
		for(int c=0; c<importedModel.getChildsCount(); c++)addChild(importedModel.getChild(c));
		importedModel=null;
	}

	public String toString(){
		StringBuffer result=new StringBuffer();
		int nodesSize=nodes.size();
		for(int counter=0; counter<nodesSize; counter++){
			WNode node=(WNode)nodes.value(counter);
			result.append(node);
		}
		return result.toString();
	}
}
