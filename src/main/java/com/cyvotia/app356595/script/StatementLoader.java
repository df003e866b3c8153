/*
 * Parses an XML script stream with a SAX parser and StatementHandler into a map of statements
 * keyed by id; parse is the only way to fill that map. Parser and I/O exceptions propagate, and
 * the stream is left open for the caller to close.
 */
package com.cyvotia.app356595.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class StatementLoader {

	private Map statements;
	

	public final Map getStatements()
	{
	return statements;
	}
	
	public static StatementLoader parse(InputStream stream) throws IOException, ParserConfigurationException, SAXException
	{
		StatementHandler handler = new StatementHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(stream));
		StatementLoader loader = new StatementLoader();
		
		loader.statements=handler.getStatements();
		
		
		return loader;
	}

	
}
