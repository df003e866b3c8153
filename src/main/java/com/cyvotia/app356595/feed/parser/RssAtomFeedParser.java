/*
 * Reads an XML feed stream into a Feed of Entity items, handling an RSS layout when a channel
 * element exists and an Atom layout otherwise. parse builds a DOM with external entity loading
 * turned off, then walks each item or entry and fills title, date, content, summary, media urls,
 * geo point and url/link on a new Entity before adding it to the feed. getText supplies the text
 * of every element read, and rethrow lets parse pass the parser's checked exceptions through
 * unwrapped. In the RSS branch the feed's base url is set before any item, which the relative
 * thumbnail resolution later relies on.
 */
package com.cyvotia.app356595.feed.parser;

import android.text.Html;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.feed.FeedParser;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.util.Base64Codec;
import com.cyvotia.app356595.util.DateFormats;
import com.cyvotia.app356595.util.Strings;

import java.io.InputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class RssAtomFeedParser extends FeedParser 
{
  /**
   * Captures the src value of the first img tag; the value must sit between single delimiters that
   * are a space, double quote or single quote, so an img tag with src="a.png" yields a.png.
   */
  private static final Pattern IMAGE_PATTERN = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
  /**
   * With find and a lazy prefix, the match ends at the first slash that follows a letter, so the
   * slashes after the scheme's colon are skipped and the result is the scheme and host plus a
   * trailing slash, or the whole string when no such slash exists.
   */
  private static final Pattern BASE_URL_PATTERN = Pattern.compile(".*?[a-zA-Z](\\/|$)");
	
  @Override
  public final Feed parse(String url, InputStream in) 
  {
    Document document = null;
    
    try
    {
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	// Features must be set on the factory before newDocumentBuilder is called, or the builder
    	// is created without them.
    	disableExternalEntities(factory);
    	document = factory.newDocumentBuilder().parse(in);
    }
    catch(Exception ex)
    {
    	// rethrow never returns; the throw keyword only satisfies the compiler's flow check while
    	// the original exception, checked or not, propagates as is.
    	throw rethrow(ex);
    }
    
    Feed feed = new Feed();
    feed.setUrl(url);
    Element e_temp;
    // getElementsByTagName searches the whole document, so a channel at any depth counts; item(0)
    // is null when there is none, which selects the Atom branch below.
    NodeList e_nodeList = document.getElementsByTagName("channel");
    if(e_nodeList != null)
    {
    	Element e = (Element)e_nodeList.item(0);
    	if(e != null) 
    	{
			/////////////////////////////////////////////////////////////////////////
			///////////////////////////RSS SECTION///////////////////////////////////
    		e_temp = (Element)e.getElementsByTagName("link").item(0);
    		String channelLink = getText(e_temp);
            Matcher m = BASE_URL_PATTERN.matcher(channelLink);
            if(m.find()) 
            {
            	feed.setBaseUrl(m.group(0));
            }
            e_temp = (Element)e.getElementsByTagName("title").item(0);
            feed.setTitle(getText(e_temp) );    
            
            ///PREFER THE ITEMS INSIDE THE CHANNEL, ELSE TAKE ALL ITEMS OF THE DOCUMENT
            NodeList e_itemList = e.getElementsByTagName("item");
            // Some RSS layouts place items beside the channel rather than inside it, so an empty
            // channel falls back to every item in the document.
            if( e_itemList.getLength() == 0 )
            	e_itemList = document.getElementsByTagName("item");
            
            for(int it = 0; it < e_itemList.getLength(); it ++)
            {
				Entity item = new Entity();
	    		Element itemElement = (Element)e_itemList.item(it);
	    		
	    		e_temp = (Element)itemElement.getElementsByTagName("title").item(0);
				// An item may have no title when it has a description.
				String entityTitle = e_temp != null ? getText(e_temp) : null;
				if(entityTitle != null)
				{
					// Html.fromHtml decodes entities and drops markup, so a title with an escaped
					// ampersand reads as plain text.
					entityTitle = Html.fromHtml(entityTitle).toString();
				}
				item.setTitle(entityTitle);
				NodeList e_publicationDateList = itemElement.getElementsByTagName("pubDate");
				Date d = null;
				if(e_publicationDateList != null)
				{
					e_temp = (Element)e_publicationDateList.item(0);
					if(e_temp != null)
					{
						String pubdateString = getText(e_temp);
						try
						{
							// When parsing fails, d stays null and setPubdate below still runs
							// with null.
							d = DateFormats.httpDateFormat.parse(pubdateString);
							DateFormats.dateTimeFormat.format(d);
						}
						catch(Exception exp)
						{
							ErrorReporter.logWarning(pubdateString, exp);
						}
						item.setPubdate(d);
						
					}
				}
				
				String description = "";
				NodeList e_descrList = itemElement.getElementsByTagName("description");
				if(e_descrList != null)
				{
					e_temp = (Element)e_descrList.item(0);
					if(e_temp != null)
					{
						description = getText(e_temp).trim();
						item.setContent(description);
						if(description != null)
						{
							// Tags and entities are stripped for the summary; "<b>Hi</b> &amp;
							// you" becomes "Hi  you".
							item.setSummary( description.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim());
						}
					}
				}
				
				// The default factory is not namespace aware, so prefixed names such as dc:creator
				// are matched literally by their qualified tag name.
				NodeList e_authorList = itemElement.getElementsByTagName("dc:creator");
				if(e_authorList != null)
				{
					e_temp = (Element)e_authorList.item(0);
					if(e_temp != null)
					{
						item.setAuthorName(getText(e_temp).trim());
					}
				}
				
				/////ALSO TAKE THE ENCODED CONTENT WHEN THERE IS NO CONTENT YET OR IT IS LONGER
				e_nodeList = itemElement.getElementsByTagName("content:encoded");
        		if(e_nodeList.getLength() == 0)
        			e_nodeList = itemElement.getElementsByTagName("content");
        		if(e_nodeList != null)
        		{
        			e_temp = (Element)e_nodeList.item(0);
        			if(e_temp != null)
	        		{
	        			String content = getText(e_temp).trim();
	        			// The encoded body replaces the description when there is no content yet
	        			// or when it is longer; content:encoded is tried before a plain content
	        			// element.
	        			if(item.getContent() == null || item.getContent() == "" || content.length() > item.getContent().length())
	        			{
	        				item.setContent(content);
	        			}
	        		}
        		}
      
				e_nodeList = itemElement.getElementsByTagName("enclosure");
                String playableAudioUrl = null;
                String playableVideoUrl = null;
                String playableMediaType = null;
				String thumbnailUrl = null;
                String imageUrl = null;
                
                // Every enclosure visited sets the media type, so the last one seen wins; the
                // first audio or video enclosure sets its url and stops the scan, while only the
                // first image enclosure's url is kept.
                for(int inc = 0; inc < e_nodeList.getLength(); inc ++)
                {
                	e_temp = (Element)e_nodeList.item(inc);
                	if(e_temp != null)
                	{
                		playableMediaType = e_temp.getAttribute("type").toLowerCase(); 
                		item.setPlayableMediaType(playableMediaType);
                		if(playableMediaType.matches(".*?(audio).*?"))
                		{
                			playableAudioUrl = e_temp.getAttribute("url"); 
                			item.setPlayableAudioUrl(playableAudioUrl);
                			break;
                		} 
                		else if(playableMediaType.matches(".*?(video).*?"))
                		{
                			playableVideoUrl = e_temp.getAttribute("url"); 
                			item.setPlayableVideoUrl(playableVideoUrl);
                			break;
                		}
						else if(imageUrl == null && playableMediaType.startsWith("image"))
						{
							imageUrl = e_temp.getAttribute("url"); 
						}
                	}
                }
      			
                // A media:thumbnail url is preferred; otherwise the first img src in the
                // description is used, and a src not starting with http is prefixed with the
                // feed's base url.
                e_nodeList = itemElement.getElementsByTagName("media:thumbnail");
                if(e_nodeList.getLength() > 0)
				{
                	e_temp = (Element)e_nodeList.item(0);
					thumbnailUrl = e_temp.getAttribute("url"); 
				}
				else if(description != "")
				{
					Matcher imageMatcher = IMAGE_PATTERN.matcher(description);
					if(imageMatcher.find())
					{
						thumbnailUrl = imageMatcher.group(1);
						if(thumbnailUrl.toLowerCase().indexOf("http") != 0)
							thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
					}
				}
				String mediaUrl = null;
                // media:content is scanned only when no image enclosure was found; the first entry
                // whose type starts with image wins, and if none matches imageUrl stays null.
                if(imageUrl == null) {
                    e_nodeList = itemElement.getElementsByTagName("media:content");
                    int length = e_nodeList.getLength();
                    if(length > 0) {
                        int index = 0;
                        do {
                            e_temp = (Element)e_nodeList.item(index);
                            String mediaTypeString = e_temp.getAttribute("type").toLowerCase();
                            if((mediaTypeString.startsWith("image")))
                            {
                                mediaUrl = e_temp.getAttribute("url"); 
                            }
                            index++;
                        } while(mediaUrl == null && index < length);

                        imageUrl = mediaUrl;
                    }
                }
				if(thumbnailUrl != null)
					item.setThumbnailUrl(thumbnailUrl);
                if(imageUrl != null)
                    item.setImageUrl(imageUrl);
				
				NodeList e_pointList = itemElement.getElementsByTagName("geo:point");
				NodeList e_latList = itemElement.getElementsByTagName("geo:lat");
				NodeList e_longList = itemElement.getElementsByTagName("geo:long");
				NodeList e_georssList = itemElement.getElementsByTagName("georss:point");
				// georss:point takes precedence over geo:point; its text must be latitude and
				// longitude separated by a single space, split into the two tokens.
				if(e_pointList.getLength() > 0 || e_georssList.getLength() > 0 )
				{
					if(e_georssList.getLength() > 0)
						e_pointList = e_georssList;
					
					e_temp = (Element)e_pointList.item(0);
					String spaceSeparatedCoordinates = getText(e_temp).trim();
					String[] latLongTokens = spaceSeparatedCoordinates.split(" ");
					String lat = latLongTokens[0];
					String lng = latLongTokens[1];
					item.setGeoPointLat(lat);
					item.setGeoPointLong(lng);
				}
				else if(e_latList.getLength() > 0)
				{
					Element latElement = (Element)e_latList.item(0);
					Element longElement = (Element)e_longList.item(0);
					String lat = getText(latElement).trim();
					String lng = getText(longElement).trim();
					item.setGeoPointLat(lat);
					item.setGeoPointLong(lng);
				}
				NodeList e_linkList = itemElement.getElementsByTagName("link");
				NodeList e_uriList = itemElement.getElementsByTagName("guid");
				Element e_temp2 = null;
				// An href attribute is preferred to the element text; the result sets both url and
				// link.
				if(e_linkList.getLength() > 0)
				{
					e_temp2 = (Element)e_linkList.item(0);
					String linkText = e_temp2.getAttribute("href");
					if(linkText == null || linkText == "")
						linkText = getText (e_temp2);
					
					if(linkText != null && linkText != "")
					{
						item.setUrl(linkText);
						item.setLink(linkText);
					}
				}
				// A guid then overrides the url but leaves the link untouched, so url identifies
				// the item while link stays the page address.
				if(e_uriList.getLength() > 0)
				{
					e_temp2 = (Element)e_uriList.item(0);
					String guidText = getText(e_temp2);
					
					if(guidText != null && guidText != "")
					{
						item.setUrl(guidText);
					}
				}
				
				feed.addItem(item);
            }
    	}
    	else
    	{
    		//Check if it is an Atom feed
    		e = (Element)document.getElementsByTagName("id").item(0);
    		if(e != null)
    		{
    			String idVal = getText(e);
                Matcher m = BASE_URL_PATTERN.matcher(idVal);
                if(m.find()) 
                {
                	feed.setFeedId(m.group(0));
                }
    		}
    		
    		document.getElementsByTagName("author").item(0);
    		// The base url is taken from the id element's text once a uri element exists
    		if(document.getElementsByTagName("uri").item(0) != null)
    		{
    			// e is still the id element found above, so the base url is derived from the id
    			// text.
    			String idText = getText(e);
                Matcher m = BASE_URL_PATTERN.matcher(idText);
                if(m.find())
                {
                	feed.setBaseUrl(m.group(0));
                }
    		}
    		
    		// The first title in document order is taken as the feed title.
    		e = (Element)document.getElementsByTagName("title").item(0);
    		if(e != null)
    		{
    			feed.setTitle(getText(e) );
    		}
    		
    		NodeList e_entries = document.getElementsByTagName("entry");
    		
    		for(int it = 0; it < e_entries.getLength(); it ++)
            {
				Entity item = new Entity();
	    		Element entry = (Element)e_entries.item(it);
	    		
	    		String title = "";
	    		String summary = "";
	    		String pubDate = "";
	    		
	    		e = (Element)entry.getElementsByTagName("title").item(0);
				if(e != null)
				{
					title = getText(e);
				}
				e = (Element)entry.getElementsByTagName("summary").item(0);
				if(e != null)
				{
					summary = getText(e);
				}
				e = (Element)entry.getElementsByTagName("published").item(0);
				if(e != null)
				{
					pubDate = getText(e);
				}
				String entryUrl, thumbnailUrl, imageUrl;
				entryUrl = thumbnailUrl = imageUrl = null;
				
				NodeList e_linkList = entry.getElementsByTagName("link");
				NodeList e_uriList = entry.getElementsByTagName("id");
				Element e_temp2 = null;
				if(e_linkList.getLength() > 0)
				{
					String relType, relUrl = null;
					// Across links, the last one with no rel or rel alternate supplies the page
					// url, and a rel enclosure href becomes the image url.
					for(int inc = 0; inc < e_linkList.getLength(); inc ++)
	                {
						e_temp2 = (Element)e_linkList.item(inc);
						relType = e_temp2.getAttribute("rel");
						// a link without rel is an alternate link
						if(relType.length() == 0 || relType.toLowerCase().equals("alternate"))
						{
							relUrl = e_temp2.getAttribute("href");
						}
						else if(relType.toLowerCase().equals("enclosure"))
						{
							imageUrl = e_temp2.getAttribute("href");
						}
	                }
					if (relUrl != null && relUrl != "") {
                        entryUrl = relUrl;
						item.setUrl(entryUrl);
						item.setLink(entryUrl);
					} else if (title != null) {
                        // Without an alternate href, the url is built from the feed url, an
                        // underscore and the Base64 of the title bytes, so entries with equal
                        // titles in one feed share a url.
                        entryUrl = feed.getUrl() + "_" + Base64Codec.encode(title.getBytes());
						item.setUrl(entryUrl);
					} else {
                        entryUrl = feed.getUrl() + "_" + Base64Codec.encode(String.valueOf(Math.random()).getBytes());
						item.setUrl(entryUrl);
					}
				}

				// An id element overrides any url chosen from the links, but not the link.
				if(e_uriList.getLength() > 0)
				{
					e_temp2 = (Element)e_uriList.item(0);
					String idText = getText(e_temp2);
					
					if(idText != null && idText != "")
					{
                        entryUrl = idText;
						item.setUrl(entryUrl);
					}
				}

				// Unlike the RSS branch, a plain content element is preferred over content:encoded
				// here.
				e_nodeList = entry.getElementsByTagName("content");
	    		if(e_nodeList.getLength() == 0)
	    			e_nodeList = entry.getElementsByTagName("content:encoded");
	    		String content = "";
				if(e_nodeList != null)
				{
					e = (Element)e_nodeList.item(0);
					if(e != null)
					{
						content = getText(e).trim();
						// A summary element is replaced by the tag- and entity-stripped content,
						// cut to the configured length; with the default of 200, a 350-character
						// text keeps its first 200 characters.
						summary = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim();
						int size = AppContext.getInstance().getConfigModule().getProperties().getInt("feed.entry.summary.length", 200);
						if(summary.length() > size)
							summary = summary.substring(0, size);
					}
				}
				e_nodeList = entry.getElementsByTagName("media:thumbnail");
                if(e_nodeList.getLength() > 0)
				{
					e_temp2 = (Element)e_nodeList.item(0);
					thumbnailUrl = e_temp2.getAttribute("url"); 
				}
				else if(content != "")
				{
					Matcher m = IMAGE_PATTERN.matcher(content);
					if(m.find())
					{
						thumbnailUrl = m.group(1);
						if(thumbnailUrl.toLowerCase().indexOf("http") != 0)
							thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
					}
				}

                // Skipped when a rel enclosure link already gave an image url; otherwise the first
                // media:content whose type starts with image is used.
                if(imageUrl == null)
                {
                    e_nodeList = entry.getElementsByTagName("media:content");
                    int length = e_nodeList.getLength();
                    if(length > 0) {
                        String mediaUrl = null;
                        int index = 0;
                        do
                        {
                            e_temp2 = (Element)e_nodeList.item(index);
                            String mediaTypeString = e_temp2.getAttribute("type").toLowerCase();
                            if((mediaTypeString.startsWith("image")))
                            {
                                mediaUrl = e_temp2.getAttribute("url");
                            }
                            index++;
                        } while(mediaUrl == null && index < length);

                        imageUrl = mediaUrl;
                    }
                }
				if(thumbnailUrl != null)
					item.setThumbnailUrl(thumbnailUrl);
                if(imageUrl != null)
                    item.setImageUrl(imageUrl);
				
                item.setTitle(title);
				item.setSummary(summary);
				if(!Strings.isBlankOrNull(pubDate)) {
                    try {
                        // The timestamp is normalised before parsing: fractional seconds are
                        // dropped, a trailing Z becomes +0000 and the colon in a trailing offset
                        // is removed, so a value ending .123+01:00 ends +0100.
                        Date d = DateFormats.atomDateFormat.parse(pubDate.replaceAll("\\.\\d+", "").replaceAll("Z$", "+0000").replaceAll(":(\\d\\d)$", "$1"));
                        item.setPubdate(d);
                    } catch (Exception ex) {
                        // an unparseable date leaves the entry without one
                    }
                }

                // Content is set even when empty, so an entry without a content element gets an
                // empty string.
                item.setContent(content);
				
				feed.addItem(item);
            }
    	}
    }
    return feed;
  }

   // Turns off loading of external entities and DTDs where the parser supports it
   private static void disableExternalEntities( DocumentBuilderFactory factory ) 
   {
      // Each feature is tried on its own so one unsupported name does not stop the rest from being
      // set.
      String[] features = {
         "http://xml.org/sax/features/external-general-entities",
         "http://xml.org/sax/features/external-parameter-entities",
         "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
      for ( String feature : features ) 
      {
         try 
         {
            factory.setFeature( feature, false );
         } 
         catch ( ParserConfigurationException ignored ) 
         {
            // the parser does not know this feature
         }
      }
   }

   /**
    * Joins the data of the element's direct CharacterData children, which covers text, CDATA and
    * comment nodes; text inside nested elements is skipped, so an element holding a, a b element
    * with c, then d, yields ad, and an element with no children yields an empty string.
    */
   private static String getText( Element elem ) 
   {
      String val = "";

      NodeList nodeList = 
         elem.getChildNodes();
      StringBuilder txtBuf = new StringBuilder();

      if ( nodeList != null ) 
      {
         for ( int i = 0; i < nodeList.getLength();                i++) 
         {
            Node n = nodeList.item( i );
            if ( n != null ) 
            {
               if ( n instanceof CharacterData ){
                 txtBuf.append( ( (CharacterData)n).
                                   getData());
               } 
            } 
         }
            val = txtBuf.toString();
      }   
      return val;
   }

   // Throws a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T 
   {
      // T is inferred as RuntimeException at the call site, so no throws clause is needed there,
      // and erasure makes the cast a no-op at runtime, letting the original exception propagate
      // unchanged.
      throw (T) thrown;
   }
}
