/*
 * Disables the feed adapter while its list scrolls and enables it again once scrolling stops. At
 * that point a paused adapter is resumed and notified of a data change so the list redraws.
 */
package com.cyvotia.app356595.feed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public final class ScrollListener implements OnScrollListener
{
	private FeedAdapter adapter;

	public ScrollListener(FeedAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE)
		{
			adapter.setEnabled(false);
		}
		else
		{
			adapter.setEnabled(true);
			if (adapter.isPaused())
			{
				adapter.resume();
				adapter.notifyDataSetChanged();
			}
		}
	}

}
