package com.altatia.common.container;

/** список attributes является необязательным
 * теор. При помощи "атрибутов" можно моделировать _любую_ иерархическую
 * систему. Например, форма это: 
 * 	<component type="form">
 *		<property scope="private" value="1" type="int"/>
 *		<method scope="public" result="void">functionName</method>
 *		<class>className</class>
 *	</component>	
 * пасрет в:	
 *	- <component>
 *  	- type="form"
 *	- <property>
 *		- scope="private"
 		- value="1"
 		- type="int"
 *	- <method>
 		- scope="public"
 		- result="void"
 *		- functionName
 *	- <class>
 *		- className 
 * и получам некий набор с одним деем, содержащий в себе тыщщи всего.
 
philosophy:
каждый документ является коллекцией привязанных к единой точке 
значений (сам - корень), но учитывая, что корень добавляется всегда,
все элементы - слейвы и проверки не нужны.
все значения в списке атрибутов - когда работаем с текстовыми нодами,
то у нас только свои значения, никаких присоединения в виде здоровых
нодов. все что у нас - это значение ноды (например имя ключа и его контента),
а все остальное у нас сверху - из base */
public abstract class WNode implements Cloneable{
	/**
	 * Node kinds reported by getType; toString and toCompactString choose the output form from
	 * them.
	 */
	public static final int BINARY=3;
	public static final int COMMENT=4;
	public static final int ELEMENT=1;
	private static final String INDENT="   ";
	public static final int TEXT=2;
	/**
	 * May be null. size() and getChildsCount() treat null as empty, but the other attribute and
	 * child accessors need it to exist.
	 */
	protected WMap attributes;
	protected WList nodes;
	protected String name;
	protected int type;
	private WNode parent;
	
	public WNode getParent(){
		return parent;
	}
	
	/** вместо add для моделирования. имякласса добавляется, только если его
	нет и правила однозачности тоже прверяются. все функции типизированы*/
	public void addChild(WNode node) {
		// Children keep insertion order; the parent link is set after the append.
		this.nodes.set(node);
		node.parent=this;
	}
	
	/**
	 * Children are cloned recursively and re-pointed at the copy. Attributes get a copied map
	 * whose values are shared. The copy keeps the original's parent reference.
	 */
	public Object clone() throws CloneNotSupportedException{
		WNode result=(WNode)super.clone();
		if(attributes!=null)result.attributes=(WMap)attributes.clone();
		if(nodes!=null)result.nodes=(WList)nodes.clone();
		for(int counter=0; counter<result.getChildsCount(); counter++){
			WNode child=(WNode)getChild(counter).clone();
			child.parent=result;
			result.nodes.set(counter, child);
		}
		return result;
	}
	
	/** для айлей,нод,коммента - имя. для текста - сам текст*/
	public String name(){
		return name;
	}
	
	/**
	 * Casts the attribute key to String, so attribute keys are expected to be strings.
	 */
	public String key(int index){
		return (String) attributes.key(index);
	}
	
	public int size(){
		if(attributes!=null)return attributes.size();
		else return 0;
	}
	
	public Object value(int index){
		return attributes.value(index);
	}
	
	public Object value(Object key){
		return attributes.value(key);
	}
	
	public WNode getChild(int index){
		return (WNode) nodes.value(index);
	}
	
	public int getChildsCount(){
		if(nodes!=null)return nodes.size();
		else return 0;
	}
	
	public int getType(){
		return type;
	}
	
	public int indexOfKey(Object key){
		return attributes.indexOfKey(key);
	}
	
	public int indexOfValue(Object value){
		return attributes.indexOfValue(value);
	}
	
	public int indexOfChild(Object node){
		return nodes.indexOfValue(node);
	}
	
	public void removeByIndex(int index){
		attributes.removeByIndex(index);
	}
	
	public boolean removeByKey(Object key){
		return attributes.removeByKey(key);
	}
	
	/** любое удаление дочернего элемента приводит к его разотчеплению,
	но это не значит, что он будет вычищен */
	public boolean removeByValue(Object value){
		return attributes.removeByValue(value);
	}
	
	/**
	 * Clears the back link only when this node is the parent, then removes every occurrence from
	 * the child list.
	 */
	public boolean removeChild(WNode node){
		if(node!=null && node.parent==this)node.parent=null;
		return nodes.removeByValue(node);
	}
	
	/** важная оговорка : именно set, потому что все привязки поддерживаются
	по значениям
	даные можно поменять, нельзя поменять привязки*/
	protected void set(String object){
		this.name=object;
	}
	
	public void set(Object key, Object value){
		attributes.set(key, value);
	}
	
	/**
	 * Single-line form. A node with children but no name prints only its children. Any exception
	 * ends output early, and what was built so far is returned.
	 */
	public String toCompactString(){
		StringBuffer result=new StringBuffer();
		try{
			if(nodes!=null && nodes.size()>0){
				if(name()!=null){
					result.append("<");
					result.append(name());
					int cSize=attributes.size();
					for(int counter=0; counter<cSize; counter++){
						result.append(" ").append(attributes.key(counter)).append("=\"").append(attributes.value(counter)).append("\"");
					}
					result.append(">");
				}
				int cSize=nodes.size();
				for(int counter=0; counter<cSize; counter++){
					result.append(((WNode)nodes.value(counter)).toCompactString());
				}
				if(name()!=null){
					result.append("</");
					result.append(name());
					result.append(">");
				}
			}else if(type==WNode.ELEMENT){
				result.append("<");
				result.append(name());
				int cSize=attributes.size();
				for(int counter=0; counter<cSize; counter++){
					result.append(" ").append(attributes.key(counter)).append("=\"").append(attributes.value(counter)).append("\"");
				}
				result.append("/>");
			}else if(type==WNode.TEXT){
				result.append(name());
			}else if(type==WNode.BINARY){
				result.append("<![CDATA[");
				result.append(name());
				result.append("]]>");
			}else if(type==WNode.COMMENT){
				result.append("<!-- ");
				result.append(name());
				result.append(" -->");
			}
		}catch(Exception e){}
		return result.toString();
	}
	
	public String toString(){
		// A nameless node starts at depth -1, so its children print at depth 0 with no indent.
		// Each further level adds three spaces.
		return toString(name==null? -1 : 0);
	}
	
	private String toString(int deep){
		StringBuffer result=new StringBuffer();
		try{
			// Having children takes precedence over type: such nodes always print as an open and a
			// close tag.
			if(nodes!=null && nodes.size()>0){
				for(int counter=0; counter<deep; counter++){
					result.append(INDENT);
				}
				if(name()!=null){
					result.append("<");
					result.append(name());
					int cSize=attributes.size();
					for(int counter=0; counter<cSize; counter++){
						result.append(" ").append(attributes.key(counter)).append("=\"").append(attributes.value(counter)).append("\"");
					}
					result.append(">\n");
				}
				int cSize=nodes.size();
				for(int counter=0; counter<cSize; counter++){
					result.append(((WNode)nodes.value(counter)).toString(deep+1));
				}
				for(int counter=0; counter<deep; counter++){
					result.append(INDENT);
				}
				if(name()!=null){
					result.append("</");
					result.append(name());
					result.append(">\n");
				}
			}else{
				for(int counter=0; counter<deep; counter++){
					result.append(INDENT);
				}
				if(type==WNode.ELEMENT){
					result.append("<");
					result.append(name());
					int cSize=attributes.size();
					for(int counter=0; counter<cSize; counter++){
						result.append(" ").append(attributes.key(counter)).append("=\"").append(attributes.value(counter)).append("\"");
					}
					result.append("/>\n");
				}else if(type==WNode.TEXT){
					result.append(name());
					result.append("\n");
				}else if(type==WNode.BINARY){
					result.append("<![CDATA[");
					result.append(name());
					result.append("]]>\n");
				}else if(type==WNode.COMMENT){
					result.append("<!-- ");
					result.append(name());
					result.append(" -->\n");
				}
			}
		}catch(Exception e){}
		return result.toString();
	}
}
