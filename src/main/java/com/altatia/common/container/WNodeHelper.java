/*
 * Static lookups over a WNode tree by node name: direct children by name, and descendants by a
 * slash-joined path of names. The content helpers reuse those lookups and turn each found node
 * into text with getContent, which joins the toString forms of that node's children.
 */
package com.altatia.common.container;

public class WNodeHelper{
	/** просто выбор наиболее вкусных моментов */
	public static WList getChildsByName(WNode root, String nodeName){
		// Only direct children are scanned, in order; a child with a null name never matches.
		WList result=new WList();
		int size=root.getChildsCount();
		for(int counter=0; counter<size; counter++){
			WNode child=root.getChild(counter);
			String childNodeName=child.name();
			if(childNodeName!=null && childNodeName.equals(nodeName)){
				result.set(child);
			}
		}
		return result;
	}
	
	/**
	 * Returns null when no direct child has that name.
	 */
	public static WNode getFirstChildByName(WNode root, String nodeName){
		int size=root.getChildsCount();
		for(int counter=0; counter<size; counter++){
			WNode child=root.getChild(counter);
			String childNodeName=child.name();
			if(childNodeName!=null && childNodeName.equals(nodeName)){
				return child;
			}
		}
		return null;
	}
	
	public static WList getChildsContentsByName(WNode root, String nodeName){
		WList nodes=getChildsByName(root, nodeName);
		WList result=new WList();
		for(int c=0; c<nodes.size(); c++){
			result.set(getContent((WNode)nodes.value(c)));
		}
		return result;
	}
	
	public static String getFirstChildContentByName(WNode root, String nodeName){
		WNode result=getFirstChildByName(root, nodeName);
		// Returns null, not an empty string, when the child is missing or has no children of its
		// own.
		if(result==null || result.getChildsCount()==0)return null;
		return getContent(result);
	}
	
	/** будем считать, что содержание ноды - это все, что находится в ней
	перечисленное без тегов (пока не усложняем) */
	public static String getContent(WNode node){
		// Tags are not removed: each child adds its whole toString form, followed by a newline.
		StringBuffer result=new StringBuffer();
		for(int c=0; c<node.getChildsCount(); c++){
			WNode child=node.getChild(c);
			result.append(child);
			result.append("\n");
		}
		return result.toString();
	}
	
	/** если ф-я запущена с рутовой. наверное, не очень полезно. например,
		что мы получим от getElementsByPath(rootNode, "root/cell") в таком 
		случае???? */
	public static WList getNodesByPath(WNode node, String searchPath){
		WList result=new WList();
		// An unnamed start node, such as a root, is left out of the paths, so each of its children
		// starts a path with its own name.
		if(node.name()==null){
			for(int c=0; c<node.getChildsCount(); c++){
				WNode child=node.getChild(c);
				processGetElementsByPath(child, searchPath, result, child.name());
			}
		}else{
			processGetElementsByPath(node, searchPath, result, node.name());
		}
		return result;
	}
	
	/** содержание некоего узла
	если с рутом - так он и тут и бесполезен */
	public static WList getContentsByPath(WNode node, String searchPath){
		WList nodes=getNodesByPath(node, searchPath);
		WList result=new WList();
		for(int c=0; c<nodes.size(); c++){
			result.set(getContent((WNode)nodes.value(c)));
		}
		return result;
	}
	
	private static void processGetElementsByPath(WNode node, String searchPath, WList result, String path){
		// The path must match in full. With children named b under a, searchPath a/b finds each b,
		// and a matched node's subtree is not searched further.
		if(path.equals(searchPath)){
			result.set(node);
		}else{
			for(int c=0; c<node.getChildsCount(); c++){
				WNode child=node.getChild(c);
				StringBuffer newPath=new StringBuffer(path);
				newPath.append("/");
				newPath.append(child.name());
				WNodeHelper.processGetElementsByPath(child, searchPath, result, newPath.toString());
			}
		}
	}	
}
