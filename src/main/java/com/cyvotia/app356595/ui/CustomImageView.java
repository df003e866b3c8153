/*
 * ImageView that calls an optional listener after each layout pass and, when the layout changed
 * and a listener is set, records the new edges in a Rect.
 */
package com.cyvotia.app356595.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	/**
	 * Written only while a listener is set, so layouts before setOnLayoutListener leave it empty.
	 */
	private final Rect bounds = new Rect();
	private OnLayoutListener layoutListener;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		
		super.onLayout(changed, left, top, right, bottom);
		
		if (layoutListener != null) {
			
			if (changed) {
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;
			}
			
			// Fires on every layout pass, changed or not, after the superclass has laid out.
			layoutListener.onLayoutDone();
		}
	}
	
	/**
	 * Passing null stops both callbacks and bounds updates.
	 */
	public final void setOnLayoutListener(OnLayoutListener listener) {
		
		this.layoutListener = listener;
	}
	
	public static interface OnLayoutListener {
		
		void onLayoutDone();
	}
}
