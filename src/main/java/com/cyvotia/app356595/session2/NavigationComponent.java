/*
 * Opens app routes and keeps a history of them. A route is a section, a url and a position.
 * Positions -101 and -100 start separate activities, the feed and album view ids load content
 * through FeedManager, and any other position is shown as a view. openRoute records the route
 * before dispatching; openPendingRoute pops the last entry and replays it without recording it
 * again.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.feed.FeedManager;
import com.cyvotia.app356595.messagepostage.MessagePostageActivity;
import com.cyvotia.app356595.history.HistoryEntry;
import com.cyvotia.app356595.history.NavigationHistory;
import com.cyvotia.app356595.phonegap.PhoneGapActivity;

public final class NavigationComponent extends BaseComponent {
	
	private NavigationHistory history;
	private HistoryEntry currentRoute;
	
	protected boolean onStart(Context context) {
		history = new NavigationHistory();
		return true;
	}
	
	public boolean openPendingRoute(BaseActivity activity) {
		if (history != null) {
			HistoryEntry route = history.pop();
			if (route != null) {
				currentRoute = route;				
				// Replayed with remember false, so the popped route is not pushed back onto the
				// history.
				dispatchRoute(activity, route.url, route.title, route.position, false);
				return true;
			}
		}
		return false;
	}
	
	public boolean hasPendingRoute() {
		if (history != null) {
			// Like openPendingRoute, this pops the entry and makes it current, but opens nothing.
			HistoryEntry route = history.pop();
			if (route != null) {
				currentRoute = route;
				return true;
			}
		}
		return false;		
	}

	public void openRoute(BaseActivity activity, HistoryEntry route) {
		openRoute(activity, route.url, route.title, route.position);
	}
	
	public void openRoute(BaseActivity activity, String section, String url, int position) {
		dispatchRoute(activity, section, url, position, true);
	}
	
	private void dispatchRoute(BaseActivity activity, String section, String url, int position, boolean remember) {
		// Positions -101 and -100 launch activities and are never pushed here.
		if (remember && position != -101 && position != -100) {
			// memorize the item
			currentRoute = history.push(section, url, position);
		}	
		switch (position) {
			case -101: {
				Intent webIntent = new Intent(activity, MessagePostageActivity.class); 
	    		webIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	    		// For -101 the section argument carries the URL given to the activity; for -100
	    		// the url argument becomes the section extra.
	    		webIntent.putExtra("com.cyvotia.app356595.UiExtra.URL", section);
	            activity.startActivity(webIntent);
	            break;
			}
			case -100: {
	    		Intent i = new Intent(activity, PhoneGapActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("section", url);
				i.putExtras(bundle);
				activity.startActivity(i);
	    		break;
			}
			case R.id.feedview: {
				FeedManager.getInstance().loadFeed(activity, section, url, remember);
				break;
			}
			case R.id.albumview: {
				FeedManager.loadAlbum(activity, section, url, remember);
				break;
			} default: {
				// show specified part of feed
				AppContext.getInstance().getViewManager().showView(position);
			}
		}
	}

	public HistoryEntry getCurrentEntry() {
		return currentRoute;
	}
}
