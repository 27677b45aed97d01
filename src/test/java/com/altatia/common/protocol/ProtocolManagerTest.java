package com.altatia.common.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.URL;

import org.junit.jupiter.api.Test;

class ProtocolManagerTest
{
	@Test
	void opensClassPathUrls() throws Exception
	{
		ProtocolManager.registerProtocols();
		assertTrue(ProtocolManager.isAvaliable("cp:///com/altatia/common/protocol/ProtocolManager.class"));
		assertFalse(ProtocolManager.isAvaliable("cp:///com/altatia/common/protocol/Missing.class"));
		try( InputStream input = new URL("cp:///com/altatia/common/protocol/ProtocolManager.class").openStream() )
		{
			// Every class file starts with the byte 0xCA, so reading it shows the stream delivers
			// the class bytes.
			assertEquals(0xCA, input.read());
		}
	}
}
