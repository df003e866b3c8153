package com.cyvotia.app356595.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app356595.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	/**
	 * This function maintains aspect ratio!  If you are expecting an exact 
	 * match of (width x height), you won't get it if it is a non-square image
	 * @param width
	 * @param height
	 * @return Scaled Bitmap with max of (width x height)
	 */
	public static final Bitmap scaleBitmap(Bitmap bm, int width, int height) {
		int w = bm.getWidth(); int h = bm.getHeight();
		float density = 1.0f;
		if(AppContext.getInstance().getDisplay().getDisplayMetrics() != null) {
			density = AppContext.getInstance().getDisplay().getDisplayMetrics().density;
			// The bitmap's size is scaled to the display density, not taken as raw pixels.
			w = bm.getScaledWidth(AppContext.getInstance().getDisplay().getDisplayMetrics()); h = bm.getScaledHeight(AppContext.getInstance().getDisplay().getDisplayMetrics()); }
		// The target box becomes pixels, rounding up; e.g. 100 at density 1.5 gives 150.
		width = (int) Math.ceil(width * density); height = (int) Math.ceil(height * density); 
		float ratio = (float) w / (float) h;

		// The longer side keeps the box size and the shorter one shrinks by the ratio; e.g.
		// 200x100 into 150x150 gives 150x75, and 100x200 gives 75x150.
		if(w > h) {
			height = (int) (height / ratio); }
		else if(h > w) {
			width = (int) (width * ratio); }
	
		// A square bitmap is scaled to the full box.
		return Bitmap.createScaledBitmap(bm, width, height, true);
	}
	
	// decodes an image file, or returns null if the file doesn't exist
	public static final Bitmap decodeFile(File f) throws IOException {
		Bitmap b = null;
		InputStream is = null;
		try {
			if( f.exists() ) {
				is = new FileInputStream(f); 
				// A file that can't be decoded gives null.
				b = BitmapFactory.decodeStream(is); 
			}
		}
		finally {	
			// The stream is closed even when decoding throws.
			if( is != null ) {
				is.close(); 
			}
		}
		return b;
	}
}
