package com.altatia.common.container;

import static org.junit.jupiter.api.Assertions.*;

import com.altatia.common.protocol.ProtocolManager;

import org.junit.jupiter.api.Test;

class WNodeModelTest
{
	static WNodeModel people()
	{
		ProtocolManager.registerProtocols();
		return WModelHelper.getModel("cp:///com/altatia/common/container/people.xml");
	}

	@Test
	void loadsFromClassPathUrlAndExportsBack()
	{
		WNodeModel model = people();
		WNode town = WNodeHelper.getFirstChildByName(model, "town");
		assertEquals("Ridge", town.value("name"));
		WList persons = WNodeHelper.getChildsByName(town, "person");
		assertEquals(3, persons.size());
		// entities decoded, CDATA merged into the text, comments and blank text dropped
		assertEquals("likes <tea>\n\n", WNodeHelper.getFirstChildContentByName((WNode)persons.value(0), "note"));
		// Text nodes are named by their text, so the entity-decoded string is the name of the
		// note's child.
		assertEquals("a & b", ((WNode)persons.value(1)).getChild(0).getChild(0).name());
		// Comments and blank text are not kept as nodes, so the model has only the town element.
		assertEquals(1, model.getChildsCount());

		WNodeModel copy = new WNodeModel();
		copy.importModel("<town name='Ridge'><person name='Cid'><pet kind='cat'/></person></town>");
		WNodeModel again = new WNodeModel();
		again.importModel(copy.exportModel());
		// Exporting, importing and exporting again must give the same text.
		assertEquals(copy.exportModel(), again.exportModel());
		assertEquals(1, WNodeHelper.getNodesByPath(again, "town/person/pet").size());
		// The imported top element has the model itself as its parent.
		assertSame(copy, copy.getChild(0).getParent());
	}

	@Test
	void walksAndEditsTrees() throws Exception
	{
		WNodeModel model = new WNodeModel();
		model.importModel("<a><b x='1'>text</b><b x='2'/><c/></a>");
		WNode a = model.getChild(0);
		WElementNode d = new WElementNode("d");
		d.set("y", "3");
		a.addChild(d);
		a.removeChild(WNodeHelper.getFirstChildByName(a, "c"));
		assertEquals(2, WNodeHelper.getChildsByName(a, "b").size());
		// Element content keeps two trailing line breaks, as the note above does.
		assertEquals("text\n\n", WNodeHelper.getChildsContentsByName(a, "b").value(0));
		assertEquals(1, WNodeHelper.getNodesByPath(model, "a/d").size());
		// The compact form writes attributes in double quotes and empty elements as self-closing
		// tags.
		assertEquals("<a><b x=\"1\">text</b><b x=\"2\"/><d y=\"3\"/></a>", a.toCompactString());
		assertThrows(WContainerError.class, () -> new WElementNode(null));
		assertNull(WNodeHelper.getFirstChildContentByName(a, "none"));

		WNode copy = (WNode)a.clone();
		copy.set("z", "1");
		copy.getChild(0).set("x", "9");
		copy.removeChild(copy.getChild(1));
		assertEquals("<a><b x=\"1\">text</b><b x=\"2\"/><d y=\"3\"/></a>", a.toCompactString());
		// The clone is deep: new attributes, a changed child attribute and a removed child show
		// only in the copy.
		assertEquals("<a z=\"1\"><b x=\"9\">text</b><d y=\"3\"/></a>", copy.toCompactString());
		// Cloning leaves the original children pointing to their original parent.
		assertSame(a, a.getChild(1).getParent());
	}

	@Test
	void malformedXmlIsAnError()
	{
		assertThrows(RuntimeException.class, () -> new WNodeModel().importModel("<a><b></a>"));
		// A class file is not XML, so loading it raises an Error instead of giving a model.
		Error error = assertThrows(Error.class, () -> WModelHelper.getModel("cp:///com/altatia/common/container/WNodeModelTest.class"));
		assertTrue(error.getMessage().contains("could't loaded"));
	}
}
