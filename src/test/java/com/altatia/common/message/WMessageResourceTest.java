/*
 * Registers a class-path message resource and reads templated messages from it in two locales,
 * along with the errors for unknown resources and missing or empty messages.
 */
package com.altatia.common.message;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.container.WMap;

import org.junit.jupiter.api.Test;

class WMessageResourceTest
{
	private static WMessageResource resource()
	{
		// Registered on each call, then fetched by the name test.messages.
		WMessageResourceManager.registerResource("cp:///com/altatia/common/message/test.messages.xml");
		return WMessageResourceManager.getResource("test.messages");
	}

	@Test
	void readsMessagesInTheDefaultAndAnotherLocale()
	{
		WMap properties = new WMap();
		properties.set("name", "Ann");
		assertEquals("Hello, Ann!", resource().getMessageFromTemplate("greeting", properties, "en"));
		assertEquals("Hallo, Ann!", resource().getMessageFromTemplate("greeting", properties, "de"));
		// The template's property names are found among the values of the returned map.
		assertTrue(resource().getMessageTemplateProperties("greeting", "de").containsValue("name"));
		// the German file lacks this one: the default text is given
		assertEquals("Goodbye", resource().getMessage("farewell", "de"));
	}

	@Test
	void errorsGiveTheirText()
	{
		WMessageResourceError error = assertThrows(WMessageResourceError.class, () -> WMessageResourceManager.getResource("none"));
		assertEquals("Message resource 'none' is not registered", error.getMessage());
		assertThrows(WMessageResourceError.class, () -> resource().getMessage("missing"));
		// An entry that exists but is empty is an error as well.
		assertThrows(WMessageResourceError.class, () -> resource().getMessage("empty", "en"));
	}
}
