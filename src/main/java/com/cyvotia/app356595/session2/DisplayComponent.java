/*
 * Captures the default display's metrics and the context's resources once at start, so other code
 * can read screen size and density without a context.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayComponent extends BaseComponent {
	private DisplayMetrics metrics;
	private Resources resources;
	
	protected boolean onStart(Context context) {
		metrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The metrics are a snapshot; they change only when the component is stopped and started
		// again.
		display.getMetrics(metrics);
		
		resources = context.getResources();
		return true;
	}

	public DisplayMetrics getDisplayMetrics() {
		return metrics;
	}
	
	public Resources getResources() {
		return resources;
	}
}
