package com.cyvotia.app356595.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app356595.feed.components.Entity;

/**
 * Views of one list row, kept as the row's tag so they are looked up only once.
 */
public final class ViewHolder {
	public ViewGroup listRow;
	public TextView title;
	public TextView description;
	public TextView authorName;
	public TextView pubDate;
	public ImageView thumbnail;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
	public ImageView icon;
	/**
	 * The only field that is not a view. It ties the row's views to the entry they show.
	 */
	public Entity entity;
}
