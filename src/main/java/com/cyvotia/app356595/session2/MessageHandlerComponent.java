/*
 * Routes Android messages to activity handlers by the message's what code. onStart builds one feed
 * adapter and one album adapter and shares each between a loaded-content handler and a refresh
 * handler, then registers error, error-dialog and no-connection handlers. dispatchMessage looks up
 * msg.what and reports whether a handler took the message.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.feed.FeedEntryAdapter;
import com.cyvotia.app356595.feed.handlers.AdapterRefreshHandler;
import com.cyvotia.app356595.feed.handlers.ErrorHandler;
import com.cyvotia.app356595.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app356595.feed.handlers.NoConnectionHandler;
import com.cyvotia.app356595.feed.handlers.ErrorDialogHandler;
import com.cyvotia.app356595.gallery.AlbumThumbnailAdapter;
import com.cyvotia.app356595.gallery.callback.ContextCallback;
import com.cyvotia.app356595.handler.ActivityMessageHandler;
import com.cyvotia.app356595.image.a.LoadCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageHandlerComponent extends BaseComponent {
	
	/** Map of custom message handlers, which are to be used by current configuration */
	private Map<Integer, ActivityMessageHandler> handlers;
	
	protected boolean onStart(Context context) {
		// handling application specific messages and relations between messages and 
		// handlers
		handlers = new TreeMap<Integer, ActivityMessageHandler>();
		LoadCallback imageCallback = new LoadCallback(context);
    ContextCallback thumbnailCallback = new ContextCallback(context);
		FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, imageCallback);
		AlbumThumbnailAdapter albumAdapter = new AlbumThumbnailAdapter(context, thumbnailCallback);
		// Each adapter is registered twice, once with the view id it fills when content loads and
		// once for refreshing, so both handlers act on the same adapter instance.
		handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
		handlers.put(10003, new FeedLoadedHandler(albumAdapter, R.id.albumview));
		handlers.put(10004, new AdapterRefreshHandler(feedAdapter));
		handlers.put(10005, new AdapterRefreshHandler(albumAdapter));
		handlers.put(10006, new ErrorHandler());
		handlers.put(10007, new ErrorDialogHandler());
		handlers.put(10008, new NoConnectionHandler());
		return true;
	}
	
	public boolean dispatchMessage(BaseActivity activity, Message msg) {
		// Before start the map is null, and false is returned for every message.
		if (handlers != null) {
			ActivityMessageHandler h = handlers.get(msg.what);
			if (h != null) {
				// wrapper that allows passing activity
				h.handleMessage(activity, msg);
				return true;
			}
		}
		return false;
	}
}
