/*
 * A value-only list built on the inherited values array. insert shifts later entries right,
 * set(index, value) replaces only inside 0..size-1, and set(value) appends by raising size first.
 */
package com.altatia.common.container;

public class WList extends WSet implements Cloneable
{
	public WList()
	{
		this(INITIAL_CAPACITY);
		this.size = 0;
	}

	public WList(int size)
	{
		this.initEmptyList(size);
		this.size = 0;
		this.position = -1;
	}

	public int indexOfValue(Object value, int index, boolean reverse)
	{
		return super.indexOfValue(value, index, reverse);
	}

	public void insert(int index, Object value)
	{
		// index equal to size is allowed and appends at the end.
		if( index > this.size )
			throw WContainerError.createIncorrectInsertPositionError(index, size);

		this.size++;
		this.ensureCapacity();
		// size was already incremented, so size-index-1 is the old count after index; inserting at
		// 1 into 3 entries copies 2 elements from slot 1 to slot 2.
		System.arraycopy(this.values, index, this.values, index+1, this.size-index-1);
		this.values[index] = value;
	}

	public void set(int index, Object value)
	{
		if( 0 <= index && index < this.size )
		{
			this.ensureCapacity();
			this.values[index] = value;
		}
		else
			throw WContainerError.createIndexOfBoundError(index, size);
	}

	public void set(Object value)
	{
		this.size++;
		this.set(this.size-1, value);
	}
}
