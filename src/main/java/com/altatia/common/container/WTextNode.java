package com.altatia.common.container;

/** текст это нода первая ,где нет необходимости проверять дубликаты.
фактически это терминальный узел (храняия). или так же как и дети
условно-терминальный. соответствнно над любой обычной нодой сверху они висят*/
public class WTextNode extends WBinaryNode{
	
	public WTextNode(){
		this.type=WNode.TEXT;
	}
	
	/** строка в качестве семени - псевдоним для имени */
	public WTextNode(String value){
		// Runs first so the node is typed TEXT before set stores the value.
		this();
		set(value);
	}
}
