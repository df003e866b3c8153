/*
 * Status result that also carries the Bitmap decoded by BitmapLoader; the bitmap stays null until
 * decoding succeeds.
 */
package com.cyvotia.app356595.image.b;

import android.graphics.Bitmap;

import com.cyvotia.app356595.i.StatusHolder;

public final class BitmapResult extends StatusHolder {

	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
