/*
 * Animation listener that makes its view visible as soon as the animation starts, so the animation
 * can be seen. It leaves visibility alone when the animation ends or repeats, and holds the
 * activity without using it.
 */
package com.cyvotia.app356595.activity;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
	private VideoViewActivityNew activity;
	private View view;
	
	VisibilityAnimationListener(VideoViewActivityNew videoViewActivity, View view) {
		this.activity = videoViewActivity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// intentionally do nothing;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// intentionally do nothing;
	}
}
