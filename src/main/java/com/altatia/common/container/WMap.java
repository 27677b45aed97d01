/*
 * An insertion-ordered map kept as two parallel arrays whose first size slots are live; slot i of
 * keys belongs to slot i of values. Lookups scan linearly with equals on the argument, or == for
 * null, so null keys and duplicate keys are allowed. Each insert or set goes through
 * ensureCapacity, which doubles both arrays once size reaches three quarters of their length. A
 * cursor, position, starts at -1; next moves it, key() and value() read it, and reset and clear
 * move it back, but inserts and removals do not adjust it.
 */
package com.altatia.common.container;

public class WMap implements Cloneable
{
	/**
	 * Default capacity hint; the arrays are allocated at twice this, so a new WMap starts with 8
	 * slots.
	 */
	protected static final int INITIAL_CAPACITY = 4;

	protected int position;
	protected int size;
	protected Object[] keys = null;
	protected Object[] values = null;

	public WMap()
	{
		this(INITIAL_CAPACITY);
		this.size = 0;
	}

	/**
	 * initEmptyMap uses size as the capacity hint, and size is then set back to 0, so the map
	 * starts empty whatever the argument.
	 */
	public WMap(int size)
	{
		this.initEmptyMap(size);
		this.size = 0;
		this.position = -1;
	}

	/**
	 * Appends even when the key already exists, unlike set(key, value); size is raised first, so
	 * size-1 is the new last slot.
	 */
	public void add(Object key, Object value)
	{
		this.size++;
		this.set(this.size-1, key, value);
	}

	/**
	 * Nulls every used slot so the arrays no longer hold references, keeps the current capacity,
	 * and puts the cursor back before the first entry.
	 */
	public void clear()
	{
		int mapSize = this.size;
		for( int counter = 0; counter < mapSize; counter++ )
		{
			this.values[counter] = null;
			this.keys[counter] = null;
		}

		this.size = 0;
		this.reset();
	}

	/**
	 * Array clone copies references, so the copy has its own arrays but shares the key and value
	 * objects; size and position come from super.clone.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		WMap result = (WMap) super.clone();
		result.keys = this.keys.clone();
		result.values = this.values.clone();
		return result;
	}

	/**
	 * Scans from last to first; the first pass has counter equal to size and is skipped by the
	 * counter < size test.
	 */
	public boolean containsKey(Object key)
	{
		if( key == null )
		{
			for( int counter = this.size; counter >= 0; counter-- )
				if( counter < this.size && this.keys[counter] == null )
					return true;
		}
		else
		{
			for( int counter = this.size; counter >= 0; counter-- )
				if( counter < this.size && key.equals(this.keys[counter]) )
					return true;
		}

		return false;
	}

	public boolean containsValue(Object value)
	{
		if( value == null )
		{
			for( int counter = this.size; counter >= 0; counter-- )
				if( counter < this.size && this.values[counter] == null )
					return true;
		}
		else
		{
			for( int counter = this.size; counter >= 0; counter-- )
				if( counter < this.size && value.equals(this.values[counter]))
					return true;
		}

		return false;
	}

	/**
	 * With length 8 the limit is 6, so at size 6 both arrays become 16 long. Because callers check
	 * before writing slot size, the slot they write always exists.
	 */
	private void ensureCapacity()
	{
		if( this.size >= this.invalidCapacity() )
		{
			Object[] oldContent = this.values;
			Object[] oldKeys = this.keys;
			this.values = new Object[this.newCapacity()];
			this.keys = new Object[this.newCapacity()];
			System.arraycopy(oldContent, 0, this.values, 0, this.size);
			System.arraycopy(oldKeys, 0, this.keys, 0, this.size);
		}
	}

	/**
	 * Returns the first matching slot, so with duplicate keys the later entries are never found by
	 * key.
	 */
	public int indexOfKey(Object key)
	{
		if( key == null )
		{
			for( int counter = 0; counter < this.size; counter++ )
				if( this.keys[counter] == null )
					return counter;
		}
		else
		{
			for( int counter = 0; counter < this.size; counter++ )
			{
				if( key.equals(this.keys[counter]) )
					return counter;
			}
		}

		return -1;
	}

	public int indexOfValue(Object value)
	{
		return this.indexOfValue(value, 0, false);
	}

	/**
	 * The reverse scan runs from index down to 0 without checking index against size, so index
	 * must be below the array length. The forward scan runs from index to size-1, and a negative
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public int indexOfValue(Object value, int index, boolean reverse)
	{
		if( reverse == true )
		{
			if(value == null)
			{
				for(int counter = index; counter > -1; counter-- )
					if(this.values[counter] == null)
						return counter;
			}
			else
			{
				for(int counter = index; counter > -1; counter-- )
					if(value.equals(this.values[counter]))
						return counter;
			}
		}
		else
		{
			if(value == null)
			{
				for(int counter = index; counter < this.size; counter++ )
					if(this.values[counter] == null)
						return counter;
			}
			else
			{
				for(int counter = index; counter < this.size; counter++ )
					if(value.equals(this.values[counter]))
						return counter;
			}
		}

		return -1;
	}

	private void initEmptyMap(int size)
	{
		this.size = size;
		this.values = new Object[this.size << 1];
		this.keys = new Object[this.size << 1];
	}

	public void insert(int index, Object value)
	{
		this.insert(index, null, value);
	}

	/**
	 * index may equal size, which appends. Both arrays shift the size-index entries from index one
	 * slot right; inserting at 1 into 3 entries moves slots 1 and 2 to slots 2 and 3.
	 */
	public void insert(int index, Object key, Object value)
	{
		this.ensureCapacity();

		if( index > this.size )
			throw WContainerError.createIncorrectInsertPositionError(index, size);

		System.arraycopy(this.values, index, this.values, index+1, this.size-index);
		System.arraycopy(this.keys, index, this.keys, index+1, this.size-index);

		this.values[index] = value;
		this.keys[index] = key;

		this.size++;
	}

	/**
	 * len/4 + len/2 gives three quarters of the length using shifts; length 8 gives 2 + 4 = 6.
	 */
	private int invalidCapacity()
	{
		return ((this.values.length >> 2) + (this.values.length >> 1));
	}

	public Object key()
	{
		if( 0 <= this.position && this.position < this.size )
			return this.keys[this.position];

		throw WContainerError.createIndexOfBoundError(this.position, size);
	}

	public Object key(int index)
	{
		if( 0 <= index && index < this.size )
			return this.keys[index];

		throw WContainerError.createIndexOfBoundError(index, size);
	}

	private int newCapacity()
	{
		return (this.values.length << 1);
	}

	/**
	 * Moves the cursor on every call and returns true while the new position is a valid entry.
	 * With size 2, the calls go -1→0 true, 0→1 true, 1→2 false, and later calls keep moving past
	 * the end, where key() and value() throw.
	 */
	public boolean next()
	{
		if( this.position < this.size - 1 )
		{
			this.position++;
			return true;
		}

		this.position++;
		return false;
	}

	public int position()
	{
		return this.position;
	}

	/**
	 * No bounds check, so index must be in 0..size-1; the tail shifts left and the freed last slot
	 * is cleared.
	 */
	public void removeByIndex(int index)
	{
		System.arraycopy(this.values, index + 1, this.values, index, this.size - index - 1);
		System.arraycopy(this.keys, index + 1, this.keys, index, this.size - index - 1);

		this.size--;

		this.values[this.size] = null;
		this.keys[this.size] = null;
	}

	public boolean removeByKey(Object key)
	{
		int index = this.indexOfKey(key);

		if( index >= 0 )
		{
			this.removeByIndex(index);
			return true;
		}

		return false;
	}

	/**
	 * Removes every entry equal to value and restarts the search at slot 0 after each removal.
	 */
	public boolean removeByValue(Object value)
	{
		boolean result = false; 
		int index;
		while( (index = this.indexOfValue(value, 0, false)) != -1 )
		{
			this.removeByIndex(index);
			result = true;
		}

		return result;
	}

	public void reset()
	{
		this.position = -1;
	}

	/**
	 * Writes through the three-argument set with a null key, so the entry at index loses its key
	 * as well as getting the new value.
	 */
	public void set(int index, Object value)
	{
		if( 0 <= index && index < this.size )
			this.set(index, null, value);
		else
			throw WContainerError.createIndexOfBoundError(index, size);
	}

	/**
	 * A raw write with no bounds check against size; only capacity growth runs first.
	 */
	void set(int index, Object key, Object value)
	{
		this.ensureCapacity();
		this.values[index] = value;
		this.keys[index] = key;
	}

	public void set(Object value)
	{
		this.set(null, value);
	}

	// Entries without a key are always appended; keyed entries are replaced in place.
	public void set(Object key, Object value)
	{
		int index = this.indexOfKey(key);

		if( index >= 0 )
			if( key == null )
			{
				this.set(size, key, value);
				this.size++;
			}
			else
				this.set(index, key, value);
		else
		{
			// The slot is written before size is incremented, so ensureCapacity checks the count
			// without the new entry.
			this.set(this.size, key, value);
			this.size++;
		}
	}

	public int size()
	{
		return this.size;
	}

	/**
	 * Key text is printed for both tags, or "?" for a null key; values print through
	 * String.valueOf, so a null value appears as "null".
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();

		result.append("<map>\n"); 

		int mapSize = this.size();
		for( int counter = 0; counter < mapSize; counter++ )
		{
			Object key = this.keys[counter] == null ? "?" : this.keys[counter];
			
			result.append("\t<");
			result.append(key);
			result.append(" idx=\"");
			result.append(counter);
			result.append("\">");
			result.append(this.values[counter]);
			result.append("</");
			result.append(key);
			result.append(">\n");
		}

		result.append("</map>");

		return result.toString();
	}

	public Object value()
	{
		if( 0 <= this.position && this.position < this.size )
			return this.values[this.position];

		throw WContainerError.createIndexOfBoundError(this.position, size);
	}

	public Object value(int index)
	{
		if( 0 <= index && index < this.size )
			return this.values[index];

		throw WContainerError.createIndexOfBoundError(index, size);
	}

	/**
	 * Returns null both when the key is absent and when its stored value is null.
	 */
	public Object value(Object key)
	{
		int index = this.indexOfKey(key);

		if( index >= 0 )
			return this.value(index);

		return null;
	}
}
