package com.altatia.common.container;

/**
 * A list of distinct values (compared with equals, null allowed once) kept in insertion order. It
 * carries a cursor driven by next(), value() and reset(); position -1 means before the first
 * element.
 */
public class WSet implements Cloneable{
	protected static final int INITIAL_CAPACITY=4;
	protected Object[] values=null;
	protected int size;
	/** для итератора - позиция/индекс
	-1 - 'перед началом списка', size - 'за концом списка' */
	protected int position;
	
	public WSet(){
		// initEmptyList also writes size, so size has to be reset to 0 after it. With
		// INITIAL_CAPACITY 4 the array starts with 8 slots.
		initEmptyList(INITIAL_CAPACITY);
		size=0;
		position=-1;
	}
	
	/** число эл-тов */
	public int size(){
		return size;
	}
	
	/**  очистка списка */
	public void clear(){
		for(int counter=0; counter<size; counter++){
			values[counter]=null;
		}
		size=0;
		reset();
	}
	
	/** текущая позиция итератора */
	public int position(){
		return position;
	}

	/** сдвинуть итератор вперед; false, если вышли за конец списка */
	public boolean next(){
		// The cursor moves even on failure. After the last element it stands at size and value()
		// throws until reset() is called.
		if(position<size-1){
			position++;
			return true;
		}
		position++;
		return false;
	}

	/** получить значение ключа и значения, на которое указывает итератор,
	если все в границах */
	public Object value(){
		if(position<size && position>-1){
			return values[position];
		}else{
			throw WContainerError.createIndexOfBoundError(position, size);
		}
	}
	
	/** итератор -> начало списка */
	public void reset(){
		position=-1;
	}

	/** это уникальное добавление. если значение такое есть. на него навешивается
	новое и все
	изменяем в текущей позиции (или добавляем)
	по сути все эти функци возвращают списку, куда вставить значение. 
	остальное мы делаем сами. и это правильно
	1 - получить значение
	2 - если не нашли в списке - возвратит -1, тогда смотрим большой или меньший
	3 - вставляем значения соответствующие
	*/
	public void set(Object value) {
		// Appends only when the value is absent. When an equal value is already stored, the stored
		// element is left in place.
		int indexInSet=indexOfValue(value);
		if(indexInSet==-1){
			size++;
			set(size-1, value);
		}else{
			set(indexInSet, value);
		}
	}	

	/** сразу можно проверить - 
		- если уже такой есть, смещаемся к нему
		- или уже создадим его
		- если нет, то на ту позицию, на которую показывает
		*/
	public void set(int index, Object value){
		/*по сути мы из теоретически воможных вариантов выбираем 
		те, которые нам позраятся, то есть то, что уникально
		заодно еще можем сделать несколько проверок, так что можно
		и выбор сделать и проверить индекс*/
		int indexInSet=-1;
		// Writing a value over an equal one, or null over null, changes nothing. Writing a value
		// that sits at another index throws, which keeps the values unique.
		if(value(index)!=null && value(index).equals(value)){
			indexInSet=index;
		}else if(value==null && value(index)==null){
			indexInSet=index;
		}else{
			indexInSet=indexOfValue(value);
			if(indexInSet!=-1){
				//возникло бы дублирование! это значение уже есть в списке
				//а эту позицию мы проверяли!
				throw WContainerError.createNotUniqueInsertError(index, indexInSet);
			}
		}
		if(indexInSet==-1){
			if(index>=0 && index<size){
				ensureCapacity();
				values[index]=value;
			}else{
				throw WContainerError.createIndexOfBoundError(index, size);
			}
		}
	}
	
	/** хранит ли список значение. самый тупой метод */
	public boolean containsValue(Object value) {
		if(value==null){
			// The loop starts at size. The counter<size guard keeps values[size] out of the
			// comparison.
			for(int counter=size; counter>=0; counter--){
				if(counter<size && values[counter]==null)return true;
			}
		}else{
			for(int counter=size; counter>=0; counter--){
				if(counter<size && value.equals(values[counter]))return true;
			}
		}
		return false;
	}
	 
	/** напыщенный чужой метод. поиск реликтовый, в сомом низу но уже готовый.
	специально вывернем его наружу и захэндлим ручками
	пишем семейство поисков (тупой, первый, последний, следующий). и указываем
	откуда одна, и с какой стороны. по факту если просто вызвать для такого семейства
	4 для разыных стартовых позиций */
	protected int indexOfValue(Object value, int index, boolean reverse){
		/*очень простой и тупой поиск. специально вынес для кейса.
		если первый попал, то все, нечего себя эксплотировать.
		все равно сюда контроль диапазона проваливается*/
		if(reverse){
			if(value==null){
				for(int counter=index; counter>-1; counter--){
					if(values[counter]==null)return counter;
				}
			}else{
				for(int counter=index; counter>-1; counter--){
					if(value.equals(values[counter]))return counter;
				}
			} 
		}else{
			if(value==null){
				for(int counter=index; counter<size; counter++){
					if(values[counter]==null)return counter;
				}
			}else{
				for(int counter=index; counter<size; counter++){
					if(value.equals(values[counter]))return counter;
				}
			}
		}
		return -1;
	}
	
	public int indexOfValue(Object value){
		return indexOfValue(value, 0, false);
	}
	
	/** вставка с отжатием. если эл уже есть, то ниче не делаем
	позиция для вставки должна быть меньше либо равна размеру списка.
	если больше, валим */
	public void insert(int index, Object value) {
		// An index equal to size appends. A larger one throws. A value already present is ignored
		// without error.
		if(index>size){
			throw WContainerError.createIncorrectInsertPositionError(index, size);
		}else{
			int indexInSet=indexOfValue(value);
			if(indexInSet==-1){
				// size grows before ensureCapacity so the check sees the new count. The copy moves
				// size-index-1 elements, which is the old size minus index. Example: size 3
				// becomes 4 with index 1, so slots 1..2 move to 2..3.
				size++;
				ensureCapacity();
				System.arraycopy(values, index, values, index+1, size-index-1);
				values[index]=value;
			}
		}
	}

	/** удаляет значения со списком и перемещением. все отличие только в этом 
	данный список не отцентрирован
	по тупому выбираем строку и знаение из списка, а потом по алгоритму чепляем
	все что между концом и индексом и вообще что после*/
	public boolean removeByValue(Object value) {
		boolean result=false;
		int index;
		// Keeps removing until no match is left. Returns true if at least one element was removed.
		while( (index=indexOfValue(value, 0, false) )!=-1){
			removeByIndex(index);
			result=true;
		}
		return result;
	}	
	
	/** по сдвигу значений, соотствественно вконце 1 убираем */
	public void removeByIndex(int index){
		// index must be in 0..size-1. The vacated last slot is nulled so the array keeps no stale
		// reference.
		System.arraycopy(values, index+1, values, index, size-index-1);
		size--;
		values[size]=null;
	}

	
	/** randon access и это возможно, но к зачению в списке.
	проверяет, если все норм - выдает значение ноды*/
	public Object value(int index) {
		if(0<=index && index<size){
			return values[index];
		}else{
			throw WContainerError.createIndexOfBoundError(index, size);
		}
	}
	
	/** стринг*/
	public String toString(){
		StringBuffer result=new StringBuffer();
		result.append("<list>\n");
		int cSize=size();
		for(int counter=0; counter<cSize; counter++){
			result.append("\t<item index=\"");
			result.append(counter);
			result.append("\">");
			result.append(values[counter]);
			result.append("</item>\n");
		}
		result.append("</list>");
		return result.toString();
	}
	
	public Object clone() throws CloneNotSupportedException{
		WSet result=(WSet)super.clone();
		// The clone gets its own array, so adding or removing in one list does not affect the
		// other. The elements themselves are shared.
		result.values=values.clone();
		return result;
	}

	//######################################################################

	/** создает пустой, но нужный сразу массив нужной длинны. Используется
	для обеспечения скорости выполнения и правильного роста массива. Используется
	в первично-активных структурах (в производных классах)*/
	protected void initEmptyList(int size){
		this.size=size;
		// The array length is twice the requested size, for example 4 gives 8 slots.
		values=new Object[size<<1];
	}
	
	/** инстит - минимальная вместимость массива с точки зрения сохранения новых эл-тов
	актуальна для размера массива, не для контента*/
	protected int invalidCapacity(){
		// The threshold is three quarters of the array length. For 8 slots: 2 + 4 = 6.
		return (values.length>>2)+(values.length>>1);
	}
	
	/** новая длинна массива при привышении задночти страшной */
	protected int newCapacity(){
		return values.length<<1;
	}
	
	/** если затесалось значение после которого длинна становится
	страшной - то увеличиваем массив вдвое. очень хорошо бы статика*/
	protected void ensureCapacity(){
		// Doubles the array once size reaches the threshold. For example, 8 slots become 16 when
		// the sixth element arrives. Only the first size slots are copied.
		if(size>=invalidCapacity()){
			Object[] oldContent=values;
			values=new Object[newCapacity()];
			System.arraycopy(oldContent, 0, values, 0, size);
		}
	}
}
