/*
 * Base class for parsers that turn a downloaded stream into a Feed for the given URL.
 */
package com.cyvotia.app356595.feed;

import com.cyvotia.app356595.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser
{
	public abstract Feed parse(String url, InputStream content) throws SAXException, ParserConfigurationException;
}
