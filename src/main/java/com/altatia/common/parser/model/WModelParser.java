/*
 * Builds a WNodeModel tree from XML bytes or a string by running a SAX parse with itself as the
 * handler. The handler keeps a cursor on the current node. startElement adds a child element and
 * moves down into it, and endElement moves back up to the parent. Character data is buffered until
 * the next tag boundary. Any parser failure becomes a RuntimeException.
 */
package com.altatia.common.parser.model;

import com.altatia.common.container.WElementNode;
import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeModel;
import com.altatia.common.container.WTextNode;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document into a WNodeModel: the document element becomes the
 * direct child of the model, elements become WElementNodes with their
 * attributes as String values, and the trimmed text becomes WTextNodes.
 * Whitespace-only text, comments and processing instructions are dropped.
 */
public class WModelParser extends DefaultHandler
{
	private WNode current;
	/**
	 * Collects text across several characters callbacks, because SAX may split one run of text
	 * into pieces.
	 */
	private StringBuffer text = new StringBuffer();

	private WModelParser(WNodeModel model)
	{
		this.current = model;
	}

	public static WNodeModel parse(byte[] source)
	{
		return parse(new InputSource(new ByteArrayInputStream(source)));
	}

	public static WNodeModel parse(String source)
	{
		return parse(new InputSource(new StringReader(source)));
	}

	private static WNodeModel parse(InputSource source)
	{
		WNodeModel model = new WNodeModel();
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(source, new WModelParser(model));
		}
		catch( Exception e )
		{
			throw new RuntimeException("Malformed XML: " + e.getMessage(), e);
		}
		return model;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Pending text is flushed first so it stays before the new child, e.g. <a>x<b/>y</a> gives
		// a with children x, b, y.
		flushText();
		WElementNode element = new WElementNode(qName);
		for( int counter = 0; counter < attributes.getLength(); counter++ )
			element.set(attributes.getQName(counter), attributes.getValue(counter));
		current.addChild(element);
		current = element;
	}

	public void endElement(String uri, String localName, String qName)
	{
		flushText();
		current = current.getParent();
	}

	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	private void flushText()
	{
		String value = text.toString().trim();
		// The buffer is cleared before the check, so a dropped whitespace run does not carry over
		// into the next text node.
		text.setLength(0);
		if( value.length() > 0 )
			current.addChild(new WTextNode(value));
	}
}
