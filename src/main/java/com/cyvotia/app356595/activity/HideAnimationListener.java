package com.cyvotia.app356595.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once it has faded out.
 */
final class HideAnimationListener implements Animation.AnimationListener {
	private View view;

	/**
	 * The activity is not kept; only the view is.
	 */
	HideAnimationListener(VideoViewActivityNew videoViewActivity, View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// intentionally do nothing;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also frees the view's layout space, unlike INVISIBLE.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// intentionally do nothing;
	}
}
