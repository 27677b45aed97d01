/*
 * Reorders the entries of the inherited parallel key and value arrays in place: a random shuffle,
 * a reversal, and an ascending sort by key. sort picks a key type once from the first key slot. It
 * then runs one of six middle-pivot quicksorts that share sort_swap, so each value moves with its
 * key. Each quicksort uses the matching sort_gt overload as a strict greater-than test, so equal
 * keys may end up in either order. All three operations touch only slots 0 to size-1 and leave
 * size and the cursor unchanged.
 */
package com.altatia.common.container;

import java.util.Date;
import java.util.Random;

public class WAdvancedMap extends WMap
{
	/**
	 * Type codes returned by sort_init; no switch case in sort matches SORT_NONE, so that code
	 * leaves the map untouched.
	 */
	private static final int SORT_NONE = 0;
	private static final int SORT_STRING = 1;
	private static final int SORT_INTEGER = 2;
	private static final int SORT_LONG = 3;
	private static final int SORT_DOUBLE = 4;
	private static final int SORT_FLOAT = 5;
	private static final int SORT_DATE = 6;
	
	/**
	 * One generator is shared by every instance and is created when the class loads.
	 */
	private static Random random = new Random();

	/**
	 * Visits each slot once and swaps it with a slot chosen from the whole range, which may be the
	 * slot itself. Keys and values are swapped together so pairs stay intact, and with size 0 the
	 * loop does not run.
	 */
	public void shufle()
	{
		int mapSize = this.size();
		for( int counter = 0; counter < mapSize; counter++ )
		{
			// nextInt needs a positive bound; the loop only runs when size is at least 1, so it
			// never gets 0.
			int index = random.nextInt(this.size());

			Object key_a = this.keys[counter];
			Object key_b = this.keys[index];

			Object value_a = this.values[counter];
			Object value_b = this.values[index];

			this.keys[counter] = key_b;
			this.keys[index] = key_a;

			this.values[counter] = value_b;
			this.values[index] = value_a;
		}
	}

	/**
	 * Every key must have the class of the first key, because the chosen variant casts each key it
	 * compares; another class raises ClassCastException, and a null key that gets compared raises
	 * NullPointerException inside sort_gt.
	 */
	public void sort()
	{
		// keys.length is the capacity, not size, so it is never used to detect emptiness; for an
		// empty map slot 0 holds null, no case matches, and nothing happens, and a map whose first
		// key is null is also left unsorted.
		int type = sort_init(this.keys);

		switch( type )
		{
			case SORT_STRING:
				sort_string(this.keys, this.values, 0, size - 1);
			break;

			case SORT_INTEGER:
				sort_integer(this.keys, this.values, 0, size - 1);
			break;

			case SORT_LONG:
				sort_long(this.keys, this.values, 0, size - 1);
			break;

			case SORT_DOUBLE:
				sort_double(this.keys, this.values, 0, size - 1);
			break;

			case SORT_FLOAT:
				sort_float(this.keys, this.values, 0, size - 1);
			break;

			case SORT_DATE:
				sort_date(this.keys, this.values, 0, size - 1);
			break;
		}
	}

	/**
	 * Swaps slot counter with its mirror size-counter-1 for the first half only; with size 5,
	 * size>>1 is 2, so 0↔4 and 1↔3 are swapped and slot 2 stays put.
	 */
	public void invert()
	{
		int mapSize = this.size >> 1;
		for( int counter = 0; counter < mapSize; counter++ )
		{
			Object swapKey = this.keys[size-counter-1];
			Object swapContent = this.values[size-counter-1];

			this.keys[size-counter-1] = this.keys[counter];
			this.values[size-counter-1] = this.values[counter];

			this.keys[counter] = swapKey;
			this.values[counter] = swapContent;
		}
	}

	/**
	 * Sorts keys[lo0..hi0] ascending, hi0 inclusive. lo skips keys below the pivot, hi skips keys
	 * above it, and the pair where both stop is swapped. Once lo passes hi, lo0..hi holds nothing
	 * greater than the pivot and lo..hi0 nothing smaller, and both parts are sorted recursively.
	 * The variants below repeat this with another cast and comparison.
	 */
	private static void sort_string(Object[] keys, Object[] values, int lo0, int hi0)
	{
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0)
        {
            // The pivot value is copied out because swaps can move the pivot's own slot during
            // partitioning.
            Object mid = keys[(lo0 + hi0) / 2];

            while (lo <= hi)
            {
                // The lo < hi0 and hi > lo0 bounds keep both scans inside the range when no key
                // stops them.
                while (lo < hi0 && sort_gt((String)mid, (String)keys[lo]))
                	++lo;

                while (hi > lo0 && sort_gt((String)keys[hi], (String)mid))
                	--hi;

                if (lo <= hi)
                {
                    // After the swap both indices step past the exchanged pair, so each outer pass
                    // brings them closer until they cross.
                    sort_swap(keys, values, lo, hi);
                    ++lo;
                    --hi;
                }
            }
            if (lo0 < hi) sort_string(keys, values, lo0, hi);
            if (lo < hi0) sort_string(keys, values, lo, hi0);
        }
	}

	private static void sort_integer(Object[] keys, Object[] values, int lo0, int hi0)
	{
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0)
        {
			Object mid = keys[(lo0 + hi0) / 2];

			while (lo <= hi)
			{
				while (lo < hi0 && sort_gt((Integer)mid, (Integer)keys[lo]))
					++lo;

				while (hi > lo0 && sort_gt((Integer)keys[hi], (Integer)mid))
					--hi;

				if (lo <= hi)
				{
					sort_swap(keys, values, lo, hi);
					++lo;
					--hi;
				}
			}
			if (lo0 < hi) sort_integer(keys, values, lo0, hi);
			if (lo < hi0) sort_integer(keys, values, lo, hi0);
		}
	}

	private static void sort_long(Object[] keys, Object[] values, int lo0, int hi0)
	{
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0)
        {
			Object mid = keys[(lo0 + hi0) / 2];

			while (lo <= hi)
			{
				while (lo < hi0 && sort_gt((Long)mid, (Long)keys[lo]))
					++lo;

				while (hi > lo0 && sort_gt((Long)keys[hi], (Long)mid))
					--hi;

				if (lo <= hi)
				{
					sort_swap(keys, values, lo, hi);
					++lo;
					--hi;
				}
			}
			if (lo0 < hi) sort_long(keys, values, lo0, hi);
			if (lo < hi0) sort_long(keys, values, lo, hi0);
		}
	}

	private static void sort_double(Object[] keys, Object[] values, int lo0, int hi0)
	{
		int lo = lo0;
		int hi = hi0;

		if( hi0 > lo0)
        {
			Object mid = keys[(lo0 + hi0) / 2];

			while( lo <= hi )
			{
				while( lo < hi0 && sort_gt( (Double)mid, (Double)keys[lo] ) )
					++lo;

				while( hi > lo0 && sort_gt( (Double)keys[hi], (Double)mid ) )
					--hi;

				if( lo <= hi )
				{
					sort_swap( keys, values, lo, hi );
					++lo;
					--hi;
				}
			}
			if( lo0 < hi ) sort_double( keys, values, lo0, hi );
			if( lo < hi0 ) sort_double( keys, values, lo, hi0 );
		}
	}

	private static void sort_float(Object[] keys, Object[] values, int lo0, int hi0)
	{
		int lo = lo0;
		int hi = hi0;

		if( hi0 > lo0)
		{
			Object mid = keys[(lo0 + hi0) / 2];

			while( lo <= hi )
			{
				while( lo < hi0 && sort_gt( (Float)mid, (Float)keys[lo] ) )
					++lo;

				while( hi > lo0 && sort_gt( (Float)keys[hi], (Float)mid ) )
					--hi;

				if( lo <= hi )
				{
					sort_swap( keys, values, lo, hi );
					++lo;
					--hi;
				}
			}
			if( lo0 < hi ) sort_float( keys, values, lo0, hi );
			if( lo < hi0 ) sort_float( keys, values, lo, hi0 );
		}
	}

	private static void sort_date(Object[] keys, Object[] values, int lo0, int hi0)
	{
		int lo = lo0;
		int hi = hi0;

		if( hi0 > lo0)
		{
			Object mid = keys[(lo0 + hi0) / 2];

			while (lo <= hi)
			{
				while( lo < hi0 && sort_gt( (Date)mid, (Date)keys[lo]) )
					++lo;

				while( hi > lo0 && sort_gt( (Date)keys[hi], (Date)mid ) )
					--hi;

				if (lo <= hi)
				{
					sort_swap(keys, values, lo, hi);
					++lo;
					--hi;
				}
			}

			if (lo0 < hi) sort_date(keys, values, lo0, hi);
			if (lo < hi0) sort_date(keys, values, lo, hi0);
		}
	}

	/**
	 * Exchanges slots i and j in both arrays at once so each value stays with its key.
	 */
	private static void sort_swap(Object[] keys, Object[] values, int i, int j)
	{
		Object key = keys[i];
		Object value = values[i];

		keys[i] = keys[j];
		values[i] = values[j];

		keys[j] = key;
		values[j] = value;
	}

	/**
	 * Only keys[0] is inspected; subclasses also match, so a java.sql.Timestamp first key selects
	 * SORT_DATE.
	 */
	private static int sort_init(Object[] keys)
	{
		if( keys.length > 0 )
		{
			if( keys[0] instanceof String ) return SORT_STRING;
			else if( keys[0] instanceof Integer ) return SORT_INTEGER;
			else if( keys[0] instanceof Long ) return SORT_LONG;
			else if( keys[0] instanceof Double ) return SORT_DOUBLE;
			else if( keys[0] instanceof Float ) return SORT_FLOAT;
			else if( keys[0] instanceof Date ) return SORT_DATE;
		}

		return SORT_NONE;
	}

	/**
	 * Compares char by char as UTF-16 code units, so case and accents follow raw code values. The
	 * first differing char decides, and if one string is a prefix of the other the longer one is
	 * greater. "ab" vs "a" gives true, "a" vs "ab" false, and equal strings false.
	 */
	private static boolean sort_gt(String a, String b)
	{
		char[] av = a.toCharArray();
		char[] bv = b.toCharArray();

		int mapSize = ( av.length ) < ( bv.length ) ? av.length : bv.length;
		for( int counter = 0; counter < mapSize; counter++ )
		{
			if( av[counter] < bv[counter] )
				return false;

			if( av[counter] > bv[counter] )
				return true;
		}

	    if( av.length > bv.length )
			return true;

		return false;
	}

	private static boolean sort_gt(Integer a, Integer b)
	{
		int av = a.intValue();
		int bv = b.intValue();

		if( av > bv )
			return true;
		else
			return false;
	}

	private static boolean sort_gt(Long a, Long b)
	{
		long av = a.longValue();
		long bv = b.longValue();

		if( av > bv )
			return true;
		else
			return false;
	}

	/**
	 * Any comparison with NaN is false, so a NaN key is never treated as greater than the pivot
	 * nor the pivot as greater than it.
	 */
	private static boolean sort_gt(Double a, Double b)
	{
		double av = a.doubleValue();
		double bv = b.doubleValue();

		if( av > bv )
			return true;
		else
			return false;
	}

	private static boolean sort_gt(Float a, Float b)
	{
		float av = a.floatValue();
		float bv = b.floatValue();

		if( av > bv )
			return true;
		else
			return false;
	}

	/**
	 * Compares epoch milliseconds from getTime.
	 */
	private static boolean sort_gt(Date a, Date b)
	{
		long av = a.getTime();
		long bv = b.getTime();

		if( av > bv )
			return true;
		else
			return false;
	}
}
