/*
 * Checks that the storage creates a new recyclable when none is free, and that one handed back by
 * recycling is given out again, with inspection turned on so it tracks its consumers.
 */
package com.altatia.common.recyclable;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WRecyclableStorageTest
{
	@Test
	void reusesReturnedRecyclables()
	{
		WRecyclableStorage storage = new WRecyclableStorage()
		{
			protected WRecyclable createRecyclable()
			{
				return new WRecyclableConsumer();
			}

			protected void destroyRecyclable(WRecyclable item)
			{
			}
		};
		storage.setRecyclablePolicy(WRecyclableStorage.KEY_INSPECT_RECYCLABLE, WRecyclableStorage.VALUE_INSPECT_RECYCLABLE_ON);
		WRecyclable first = storage.takeRecyclable();
		WRecyclable second = storage.takeRecyclable();
		assertNotSame(first, second);
		assertEquals(2, storage.getConsumers().size());
		// Recycling returns first to the storage, so the next take hands it back instead of
		// creating a third.
		first.recycleObject();
		assertEquals(1, storage.size());
		assertSame(first, storage.takeRecyclable());
		assertEquals(2, storage.max());
		// max counts the two created, and toString reports both as not recycled since first was
		// taken again.
		assertTrue(storage.toString().contains("2 not recycled"));
	}
}
