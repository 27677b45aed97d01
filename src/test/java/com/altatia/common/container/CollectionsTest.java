/*
 * Checks the container classes by using them directly. Lists keep duplicates and insert by
 * position, sets drop duplicates, and maps replace the value of a repeated key. Tables give their
 * rows and columns, and advanced maps sort and invert. Each clone must change without touching its
 * source.
 */
package com.altatia.common.container;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CollectionsTest
{
	@Test
	void listsSetsAndMaps() throws Exception
	{
		WList list = new WList();
		for( int c = 0; c < 10; c++ )
			list.set("v" + c);
		// Duplicates are kept: ten values, a second v0 and the insert make twelve.
		list.set("v0");
		list.insert(1, "x");
		assertEquals(12, list.size());
		assertEquals("x", list.value(1));
		list.removeByValue("v0");
		// Removing v0 takes out the entry at index 0, so x moves from index 1 to 0.
		assertEquals("x", list.value(0));
		assertThrows(WContainerError.class, () -> list.value(20));
		assertThrows(WContainerError.class, () -> list.insert(30, "y"));

		WSet set = new WSet();
		set.set("a");
		set.set("a");
		set.set("b");
		assertEquals(2, set.size());
		assertThrows(WContainerError.class, () -> set.set(1, "a"));
		WSet setCopy = (WSet)set.clone();
		setCopy.removeByValue("a");
		assertEquals("a", set.value(0));
		assertEquals("b", set.value(1));

		WMap map = new WMap();
		map.set("k", "1");
		map.set("k", "2");
		map.set(null, "n1");
		map.set(null, "n2");
		// A repeated k replaces its value, but the two null keys stay separate entries: k, null
		// and null give 3.
		assertEquals(3, map.size());
		assertEquals("2", map.value("k"));
		assertTrue(map.removeByKey("k"));
		assertFalse(map.containsKey("k"));
		WMap mapCopy = (WMap)map.clone();
		mapCopy.set(0, "changed");
		// After k is removed, n1 is at index 0, and the positional change to the clone leaves it
		// there.
		assertEquals("n1", map.value(0));

		// an initial capacity is no content
		WMap sized = new WMap(8);
		sized.add("k", "v");
		assertEquals(1, sized.size());
		assertEquals("v", sized.value(0));
		assertEquals(0, new WList(8).size());

		WDictionary dictionary = new WDictionary();
		dictionary.set("i", "42");
		dictionary.set("b", "true");
		// Strings are converted when read: 42 comes back as an Integer and as a Double.
		assertEquals(Integer.valueOf(42), dictionary.getInteger("i"));
		assertEquals(Double.valueOf(42), dictionary.getDouble("i"));
		assertEquals(Boolean.TRUE, dictionary.getBoolean("b"));
	}

	@Test
	void tablesGiveTheirRowsAndColumns() throws Exception
	{
		WTable table = new WTable(2);
		for( int c = 0; c < 3; c++ )
		{
			WList row = new WList();
			row.set("a" + c);
			row.set("b" + c);
			table.addRow(row);
		}
		table.removeRow(0);
		// After row 0 goes, the rows hold a1 b1 and a2 b2, so column 1 is b1, b2.
		assertEquals(2, table.getColumn(1).size());
		assertEquals("b2", table.getColumn(1).value(1));
		assertEquals("a1", table.getRow(0).value(0));
		WTable copy = (WTable)table.clone();
		copy.set(0, 0, "z");
		copy.removeRow(0);
		// value takes the column first and the row second; the clone's edit and removal leave both
		// original rows as they were.
		assertEquals("a1", table.value(0, 0));
		assertEquals("a2", table.value(0, 1));
		table.setKey(1, "b");
		assertEquals(1, table.indexOfKey("b"));
	}

	@Test
	void advancedMapsSortTheirKeys()
	{
		WAdvancedMap map = new WAdvancedMap();
		String[] keys = { "abc", "b", "ab", "a", "abd" };
		for( int c = 0; c < keys.length; c++ )
			map.set(keys[c], Integer.valueOf(c));
		map.sort();
		StringBuffer sorted = new StringBuffer();
		for( int c = 0; c < map.size(); c++ )
			sorted.append(map.key(c)).append(' ');
		// Keys sort as strings, so a prefix comes before its longer forms; each value moves with
		// its key, so b keeps 1.
		assertEquals("a ab abc abd b ", sorted.toString());
		assertEquals(Integer.valueOf(1), map.value("b"));
		map.invert();
		assertEquals("b", map.key(0));
	}

	@Test
	void containerErrorsGiveTheirTextInTheLocale()
	{
		WContainerError error = assertThrows(WContainerError.class, () -> new WList().value(3));
		assertEquals("Index 3 is out of bounds: the size is 0", error.getMessage());
		assertEquals("xx 3 / 0", error.getMessage("xx"));
	}
}
