/*
 * Turns downloaded image bytes into a Bitmap stored in a BitmapResult, as the image-specific
 * decode step that ResourceLoader.load calls after a successful download. createResult supplies
 * the BitmapResult that decode later casts back, and the source passed in must be an
 * ImageCacheRef.
 */
package com.cyvotia.app356595.image.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.download.Downloader;
import com.cyvotia.app356595.i.DataSource;
import com.cyvotia.app356595.i.ResourceLoader;
import com.cyvotia.app356595.i.Statusable;
import com.cyvotia.app356595.image.cache.ImageCacheRef;
import com.cyvotia.app356595.io.SkippingInputStream;
import com.cyvotia.app356595.log.ErrorReporter;

import java.io.InputStream;

public final class BitmapLoader extends ResourceLoader {

	@Override
	public final void decode(Statusable result, DataSource source,
			InputStream input) {
		BitmapResult bitmapResult = (BitmapResult) result;
		// Lower-casing makes the extension test case-insensitive, so a URL ending in "JPG" takes
		// the same branch as "jpg".
		String sourceUrl = ((ImageCacheRef) source).getUrl().toLowerCase();
		
		try {

			Bitmap decodedBitmap;
			// Only a literal "jpg" ending matches; a URL ending in ".jpeg" takes the plain decode
			// branch.
			if (sourceUrl.endsWith("jpg")) {
				SkippingInputStream skipStream = new SkippingInputStream(input);
				decodedBitmap = BitmapFactory.decodeStream(skipStream);
			}else{
				decodedBitmap = BitmapFactory.decodeStream(input);
			}
			
			// BitmapFactory returns null for undecodable data; that maps to status RESULT_FAIL_NOT_FOUND
			// rather than an exception.
			if (decodedBitmap != null) {
				bitmapResult.setBitmap(decodedBitmap);
				bitmapResult.setStatus(ResultCodes.RESULT_SUCCESS);
			} else {
				bitmapResult.setStatus(ResultCodes.RESULT_FAIL_NOT_FOUND);
			}
		} catch (OutOfMemoryError oom) {
			ErrorReporter.report(oom);
			bitmapResult.setStatus(ResultCodes.RESULT_FAIL_OUT_OF_MEMORY);
		}
	}

	@Override
	public final Statusable createResult() {
		return new BitmapResult();
	}

	public BitmapLoader(Downloader downloader) {
		super(downloader);
	}

}
