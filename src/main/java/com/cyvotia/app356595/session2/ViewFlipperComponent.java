/*
 * Switches the main content ViewFlipper between child views by view id and maps section type names
 * to ids. It starts only when given an activity whose layout holds the flipper. showView looks the
 * flipper up again if it was missing, tags the chosen child with any extra data and makes it the
 * displayed child.
 */
package com.cyvotia.app356595.session2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app356595.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewFlipperComponent extends BaseComponent {

	private final static Map<String, Integer> viewIdsByName = new TreeMap<String, Integer>();
	static {
		viewIdsByName.put("album", R.id.albumview);
		viewIdsByName.put("rss", R.id.feedview);
		// These negative ids are the positions NavigationComponent treats as activity launches
		// rather than views.
		viewIdsByName.put("message", -101);
		viewIdsByName.put("html", -100);
	}
	
	private ViewFlipper flipper;
	private Activity activity;

	protected boolean onStart(Context context) {
		boolean started = false;
		if (context instanceof Activity) {
			activity = (Activity) context;
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);

			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			started = (flipper != null);
		}

		return started;
	}

	public View showView(int viewId) {
		// The cast passes a null array, so no tag is set on the view.
		return showView(viewId, (Object[]) null);
	}

	/**
	 * Shows the view in place of the section's list, tagged with the list id and section.
	 */
	public View showViewForSection(int viewId, int listViewId, String sectionId) {
		return showView(viewId, listViewId, sectionId);
	}
	
	public View showView(int viewId, Object... data) {
		ensureFlipper();
		
		ensureFlipper();

		View showThis = flipper.findViewById(viewId);
		if (data != null) {
			showThis.setTag(data);
		}
		// indexOfChild gives -1 when the view is not a direct child of the flipper.
		int index = flipper.indexOfChild(showThis);
		TrackerModule.getLogger().log("Showing view " + viewId + " at index " + index);
		flipper.setDisplayedChild(index);
		return showThis;
	}
	
	static public int resolveViewId(String viewName) {
		// Null or unknown names resolve to the feed view.
		int viewId = R.id.feedview;
		if (viewName != null) {
			if (viewIdsByName.containsKey(viewName)) {
				viewId = viewIdsByName.get(viewName);
			}
		}
		return viewId;
	}
	
	private void ensureFlipper() {
		if (flipper == null && activity != null) {
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		}
	}
}
