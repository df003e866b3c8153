/*
 * Builds Statement objects from SAX events. Each statement element, matched by its qualified name
 * ignoring case, becomes a new current statement filled from its attributes, and text events
 * append to that statement's SQL.
 */
package com.cyvotia.app356595.script;

import com.cyvotia.app356595.util.Strings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementHandler extends DefaultHandler {

	/**
	 * Keyed by id in insertion order. A repeated id replaces the earlier statement but keeps its
	 * position, and all statements without an id share the null key.
	 */
	private final Map statements = new LinkedHashMap();

	/**
	 * Never cleared at an element's end, so text after a closing tag, such as whitespace before
	 * the next statement, is added to the previous statement.
	 */
	private Statement current = null;

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		if (name.equalsIgnoreCase("statement")) {
			current = new Statement();
			current.setId(attributes.getValue("id"));
			current.setDependsOn(attributes.getValue("depends"));
			current.setResult(attributes.getValue("result"));
			current.setType(attributes.getValue("type"));
			current.setCondition(attributes.getValue("condition"));
			current.setMode(attributes.getValue("mode"));
			current.setRunAt(attributes.getValue("runat"));
			
			if(!Strings.isBlank(attributes.getValue("column_name")))
			{
			current.setColumnName(attributes.getValue("column_name"));
			}
			if(!Strings.isBlank(attributes.getValue("dependent")))
			{
			current.setDependent(Boolean.parseBoolean(attributes
					.getValue("dependent")));
			}
			statements.put(current.getId(), current);
		}
	}

	@Override
	public final void characters(char ch[], int start, int length) {
		if(current!=null)
		{
		// Each text chunk is appended whole, so SQL that the parser hands over in several chunks
		// keeps the whitespace between its words.
		String data = new String(ch, start, length);
		if (data.length()>0) {
			if(current.getContent()==null)
			{
				current.setContent(data);
			}
			else
			{
				current.setContent(current.getContent() +data);
			}
		}
		}
	}

	public final Map getStatements() {
		return statements;
	}
}
