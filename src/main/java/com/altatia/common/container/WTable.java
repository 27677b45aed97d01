/*
 * Keeps a grid of objects column by column: columns holds one Object[] per column, and keys holds
 * a name for each column at the same index. All column arrays share one capacity, realRowsCount,
 * which doubles once rowsCount reaches three quarters of it and never shrinks. Row operations
 * touch every column array, while column operations rebuild columns and keys at exactly the new
 * length.
 */
package com.altatia.common.container;

public class WTable implements Cloneable{
	/**
	 * createEmptyTable gives a table of up to 4 requested rows 4 spare slots.
	 */
	protected static final int INITIAL_CAPACITY=4;	
	/** columns[COLUMN][ROW] */
	private Object[] columns;
	/**
	 * Equals the length of columns and keys, since each column change resizes both arrays exactly.
	 */
	private int columnsCount;
	/**
	 * Column names by column index; null names are allowed and can be searched.
	 */
	private Object[] keys;
	/** предполагаемый размер колонки */
	private int realRowsCount;
	/** реальный размер таблицы */
	private int rowsCount;
	
	public WTable(){
		this(0, 0);
	}
	
	/** 1 аргумент - число колонок  */
	public WTable(int columns){
		this(columns, 0);
	}
	
	 /** 2 аргумента - размер таблицы */
	public WTable(int columns, int rows){
		createEmptyTable(columns, rows);
	}

	/** добавляет пустую колонку */
	public void addColumn(){
		addColumn(null);
	}
	
	 /** добавляет колонку с заданым названием */
	public void addColumn(Object key){
		addColumn(key, null);
	}

	/** добавляет колонку с названием, установлеными значениями */
	public void addColumn(Object key, WList column){
		// Both arrays are rebuilt one slot longer. The new column gets the shared capacity, so
		// later row growth treats it like the rest.
		Object[] oldColumns=this.columns;
		Object[] oldKeys=this.keys;
		columnsCount++;
		this.columns=new Object[columnsCount];
		keys=new Object[columnsCount];
		System.arraycopy(oldColumns, 0, columns, 0, columnsCount-1);
		System.arraycopy(oldKeys, 0, keys, 0, columnsCount-1);
		this.columns[columnsCount-1]=new Object[realRowsCount];
		keys[columnsCount-1]=key;
		if(column!=null){
			// Copies at most rowsCount values: a 5-item list into a 3-row table fills rows 0 to 2.
			int index=Math.min(column.size(), rowsCount);
			for(int rowCounter=0; rowCounter<index; rowCounter++){
				((Object[]) this.columns[columnsCount-1])[rowCounter]=column.value(rowCounter);
			}
		}
	}

	/** получить пустыю строку в конце таблицы */
	public void addRow(){
		addRow(null);
	}
	
	 /** Добавить строку с заданными значения в конце таблицы */
	public void addRow(WList row){
		// Raised before set is called, because set refuses any row at or past rowsCount.
		rowsCount++;
		ensureCapacity();
		if(row!=null){
			// Writes min(row.size(), columnsCount) cells; surplus list items are ignored.
			if(row.size()>=columnsCount){
				for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
					set(columnCounter, rowsCount-1, row.value(columnCounter));
				}
			}else{
				for(int columnCounter=0; columnCounter<row.size(); columnCounter++){
					set(columnCounter, rowsCount-1, row.value(columnCounter));
				}
			}
		}
	}

	public Object clone() throws CloneNotSupportedException{
		WTable result=(WTable)super.clone();
		// keys and every column array are copied, so the clone's layout can change on its own. The
		// cell objects stay shared, because Object[].clone is shallow.
		result.keys=keys.clone();
		result.columns=columns.clone();
		for(int columnCounter=0; columnCounter<columns.length; columnCounter++){
			result.columns[columnCounter]=((Object[])columns[columnCounter]).clone();
		}
		return result;
	}

	/** создает новую таблицу */
	private void createEmptyTable(int columns, int rows){
		this.columns=new Object[columns];
		keys=new Object[columns];
		columnsCount=columns;
		// 10 rows give 20 slots. 3 rows give 7, which grow once the row count reaches 4.
		if(rows>INITIAL_CAPACITY){
			this.realRowsCount=rows<<1;
		}else{
			this.realRowsCount=INITIAL_CAPACITY+rows;
		}
		this.rowsCount=rows;
		for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
			this.columns[columnCounter]=new Object[realRowsCount];
		}
	}

	/** увеличивает размерность таблицы */
	private void ensureCapacity() {
		// Threshold example: 4 slots give 1+2=3, so the third row added to an empty table doubles
		// each column to 8, with the next growth at 6. realRowsCount changes only after the loop,
		// since newCapacity reads it for every column.
		if(rowsCount>=invalidCapacity()) {
			for(int columnCounter=0; columnCounter<columnsCount; columnCounter++) {
				Object[] oldColumn=(Object[]) columns[columnCounter];
				columns[columnCounter]=new Object[newCapacity()];
				System.arraycopy(oldColumn, 0, columns[columnCounter], 0, rowsCount);
			}	
			realRowsCount=newCapacity();
		}
	}
	
	/** возвращает копию колонки */
	public WList getColumn(int index){
		// Fills a new WList from the first rowsCount cells; the column array itself is not
		// exposed.
		WList result=new WList();
		Object[] columnBuffer=(Object[])columns[index];
		for(int rowCounter=0; rowCounter<rowsCount; rowCounter++){
			result.set(columnBuffer[rowCounter]);
		}
		return result;
	}
	
	/** размер списка */
	public int getColumnsCount(){
		return columnsCount;
	}
	
	/** возвращает копию строки */
	public WList getRow(int index){
		WList result=new WList();
		for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
			result.set(value(columnCounter, index));
		}
		return result;
	}

	/** кол-во строк */
	public int getRowsCount(){
		return rowsCount;
	}

	/** получить индекс колонки по имени */
	public int indexOfKey(Object key){
		// The first matching column wins, and a null key finds an unnamed column; -1 means none.
		if(key==null){
			for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
				if(keys[columnCounter]==null)return columnCounter;
			}
		}else{
			for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
				if(key.equals(keys[columnCounter])) return columnCounter;
			}
		}
		return -1;
	}

	/**
	 * Returns the first row below rowsCount whose cell equals value, tested with value.equals, or
	 * -1.
	 */
	public int indexOfValue(int column, Object value){
		int index=0;
		 if(value==null){
			for(int counter=index; counter<rowsCount; counter++){
				if(value(column, counter)==null) return counter;
			}
		}else{
			for(int counter=index; counter<rowsCount; counter++){
				if(value.equals(value(column, counter))) return counter;
			}
		 }
		 return -1;
	}	
	
	public void insertColumn(int index){
		insertColumn(index, null);
	}

	public void insertColumn(int index, Object key, WList column){
		Object[] oldColumns=this.columns;
		Object[] oldKeys=this.keys;
		// Columns before index keep their slots and the rest move one slot right; index may equal
		// columnsCount to append. columnsCount rises only at the end, because these copy lengths
		// need the old count.
		this.columns=new Object[columnsCount+1];
		keys=new Object[columnsCount+1];
		System.arraycopy(oldColumns, 0, this.columns, 0, index);
		System.arraycopy(oldColumns, index, this.columns, index+1, columnsCount-index);
		System.arraycopy(oldKeys, 0, keys, 0, index);
		System.arraycopy(oldKeys, index, keys, index+1, columnsCount-index);
		this.columns[index]=new Object[realRowsCount];
		keys[index]=key;
		if(column!=null){
			int pos=Math.min(column.size(), rowsCount);
			for(int rowCounter=0; rowCounter<pos; rowCounter++){
				((Object[]) this.columns[index])[rowCounter]=column.value(rowCounter);
			}
		}
		columnsCount++;
	}
	
	public void insertColumn(int index, WList column){
		insertColumn(index, null, column);
	}
	
	/** сместить все на место в конце вставить*/
	public void insertRow(int index){
		insertRow(index, null);
	}
	
	/** сместить одного и в его позицию добавить заданную строку */
	public void insertRow(int index, WList row){
		rowsCount++;
		ensureCapacity();
		if(row!=null){
			for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
				// rowsCount and capacity were raised first, so this shift has room: with 3 rows
				// and index 1, cells 1 and 2 move to 2 and 3. Columns past the list's size get
				// null.
				System.arraycopy(columns[columnCounter], index, columns[columnCounter], index+1, rowsCount-index-1);
				if(columnCounter<row.size()){
					((Object[]) columns[columnCounter])[index]=row.value(columnCounter);
				}else{
					((Object[]) columns[columnCounter])[index]=null;
				}
			}
		}else{
			for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
				System.arraycopy(columns[columnCounter], index, columns[columnCounter], index+1, rowsCount-index-1);
				((Object[]) columns[columnCounter])[index]=null;
			}			
		}
	}
	
	/** инстит - минимальная вместимость массива с точки зрения сохранения новых эл-тов */
	private int invalidCapacity(){
		return (realRowsCount>>2)+(realRowsCount>>1);
	}
	/** имя колонки */
	public Object key(int column){
		return keys[column];
	}
	
	/** новая длинна массива при привышении задночти страшной */
	private int newCapacity(){
		return realRowsCount<<1;
	}	
	
	public void removeColumn(int index){
		// Indexes outside 0 to columnsCount-1 throw a bounds error; this also covers
		// removeColumn(Object) when indexOfKey returns -1.
		if(index>=0 && index<columnsCount){
			Object[] oldColumns=this.columns;
			Object[] oldKeys=keys;
			this.columns=new Object[columnsCount-1];
			keys=new Object[columnsCount-1];
			System.arraycopy(oldColumns, 0, this.columns, 0, index);
			System.arraycopy(oldColumns, index+1, this.columns, index, columnsCount-index-1);
			System.arraycopy(oldKeys, 0, keys, 0, index);
			System.arraycopy(oldKeys, index+1, keys, index, columnsCount-index-1);
			columnsCount--;
		}else{
			throw WContainerError.createIndexOfBoundError(index, columnsCount);
		}
	}
	
	/** применяет removeColumn(int index) */
	public void removeColumn(Object key){
		int index=indexOfKey(key);
		removeColumn(index);
	}

	public void removeRow(int index) {
		if(index>=0 && index<rowsCount){
			// Lowered first so it indexes the last old row: removing row 1 of 4 moves cells 2 and
			// 3 to 1 and 2, then clears slot 3 so no stale reference is kept.
			rowsCount--;
			for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
				System.arraycopy(columns[columnCounter], index+1, columns[columnCounter], index, rowsCount-index);
				((Object[]) columns[columnCounter])[rowsCount]=null;
			}
		}else{
			throw WContainerError.createIndexOfBoundError(index, rowsCount);
		}
	}	

	public void set(int column, int row, Object value){
		// Checked against logical sizes, so a spare slot inside the capacity is still refused.
		if(column>=0 && column<columnsCount){
			if(row>=0 && row<rowsCount){
				((Object[]) this.columns[column])[row]=value;
			}else{
				throw WContainerError.createIndexOfBoundError(row, rowsCount);
			}
		}else{
			throw WContainerError.createIndexOfBoundError(column, columnsCount);
		}		
	}

	public void setColumn(int index, WList column){
		if(column!=null){
			// A null list leaves the column unchanged. Otherwise rows past the list's size, up to
			// rowsCount, are set to null.
			int pos=Math.min(column.size(), rowsCount);
			for(int rowCounter=0; rowCounter<pos; rowCounter++){
				((Object[]) this.columns[index])[rowCounter]=column.value(rowCounter);
			}
			for(int rowCounter=pos; rowCounter<rowsCount; rowCounter++){
				((Object[]) this.columns[index])[rowCounter]=null;
			}			
		}
	}
	
	public void setKey(int index, Object key){
		keys[index]=key;
	}
	
	public void setRow(int index, WList row){
		// row must not be null. Columns past its size get null, and surplus items are ignored.
		int pos=Math.min(row.size(), columnsCount);
		for(int columnCounter=0; columnCounter<pos; columnCounter++){
			((Object[]) this.columns[columnCounter])[index]=row.value(columnCounter);
		}
		for(int columnCounter=pos; columnCounter<columnsCount; columnCounter++){
			((Object[]) this.columns[columnCounter])[index]=null;
		}		
	}
	
	public String toString(){
		try{
			StringBuffer result=new StringBuffer();
			result.append("<table>\n");
			for(int rowCounter=0; rowCounter<rowsCount; rowCounter++){
				result.append("\t");
				for(int columnCounter=0; columnCounter<columnsCount; columnCounter++){
					Object value=value(columnCounter, rowCounter);
					// An unnamed column is written with ? as its tag name.
					String key=(keys[columnCounter]==null ? "?" : keys[columnCounter].toString());
					result.append("<").append(key).append(" col=\"").append(columnCounter).append("\" row=\"").append(rowCounter).append("\">");
					result.append(value);
					result.append("</").append(key).append(">");
				}
				result.append("\n");
			}
			result.append("</table>");
			return result.toString();		
		}catch(Exception e){
			e.printStackTrace();
			return "<table>\n\t[ERROR]\n</table>";
		}
	}
	
	/** Возвращает значение, которое находится на указанном пересечении столбика
	и строки */
	public Object value(int column, int row) {
		// Only the array's own bounds apply here, unlike set, so callers keep row below
		// getRowsCount.
		return((Object[]) this.columns[column])[row];
	}
}
