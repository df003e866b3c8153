/*
 * Caches one remote image as a full-size file on disk, a scaled thumbnail file beside it, and a
 * thumbnail bitmap in memory. checkCache rebuilds the in-memory thumbnail from those files, while
 * fetchRemote downloads through the owning cache's BitmapLoader, saves the full image, then scales
 * and saves the thumbnail. The full-size bitmap is recycled once the thumbnail is made, so only
 * the thumbnail stays in memory. setCache must run before fetchRemote, since it dereferences the
 * cache.
 */
package com.cyvotia.app356595.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.cache.remote.RemoteCachePersistable;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.image.b.BitmapResult;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.ui.SafeBitmapDrawable;
import com.cyvotia.app356595.util.BitmapUtils;
import com.cyvotia.app356595.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

	/**
	 * The width of the thumbnail
	 */
	private int width = 100;

	/**
	 * The height of the thumbnail
	 */
	private int height = 100;

	/**
	 * The thumbnail bitmap
	 */
	private Bitmap bitmap;

	/**
	 * The drawable used for the draw call
	 */
	private SafeBitmapDrawable drawable;

	/**
	 * The dimensions of the full-size image.
	 */
	private IntPair dimensions;

	/**
	 * Owning cache that supplies the loader; ImageCache.put and the factory set it, and
	 * fetchRemote throws NullPointerException while it is null.
	 */
	private ImageCache cache;

	/**
	 * Decodes the full-size file anew on every call rather than caching it; returns null when the
	 * file is missing or decoding fails.
	 */
	public final SafeBitmapDrawable loadDrawable(Context context) {
		Bitmap bitmap = loadFromDisk(context);
		if (bitmap != null) {
			return new SafeBitmapDrawable(AppContext.getInstance().getDisplay()
					.getResources(), bitmap);
		}
		return null;
	}

	/**
	 * Lazily wraps the thumbnail once and reuses it; stays null while no thumbnail is loaded, and
	 * load resets it.
	 */
	public final SafeBitmapDrawable getDrawable() {
		if (drawable == null) {
			if (bitmap != null) {
				drawable = new SafeBitmapDrawable(AppContext.getInstance().getDisplay()
						.getResources(), bitmap);
			}
		}
		return drawable;
	}

	/**
	 * Returns null when the file is missing or decoding throws IOException or OutOfMemoryError;
	 * errors are reported, not rethrown, and dimensions are updated only on success.
	 */
	private final Bitmap loadFromDisk(Context context) {

		Bitmap decodedBitmap = null;
		File target = getFile(context);
		if (target.exists()) {
			try {
				TrackerModule.getLogger().debug("Loading image from disk");
				decodedBitmap = BitmapUtils.decodeFile(target);
				updateDimensions(decodedBitmap);
			} catch (IOException ioe) {

				ErrorReporter.report(ioe);

			} catch (OutOfMemoryError oom) {
				ErrorReporter.report(oom);
			}
		}
		return decodedBitmap;
	}

	@Override
	public final synchronized boolean save(Context context) throws IOException {
		return saveThumbnail(context);
	}

	/**
	 * The thumbnail path is the full-size path with "_thumb" appended, so ".../img" becomes
	 * ".../img_thumb".
	 */
	private File thumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}

	/**
	 * Returns true when the thumbnail is written or already exists, false when no thumbnail is in
	 * memory; an existing file is never overwritten, which is why a forced load deletes it first.
	 */
	private boolean saveThumbnail(Context context) throws IOException {
		boolean result = false;
		if (bitmap != null) {
			File thumbnailFile = thumbnailFile(context);
			if (!thumbnailFile.exists()) {
				OutputStream output = null;
				try {

					if (bitmap == null) {
						// This should never happen
						TrackerModule.getLogger().error(
								"Thumbnail is null, but CANNOT BE!");
						return false;
					} else {
						output = new FileOutputStream(thumbnailFile);

						// PNG is lossless, so Android ignores the quality value of 90 here.
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
					}
					result = true;
				} finally {
					if (output != null) {
						output.close();
					}
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Same rule as the thumbnail: an existing full-size file is kept and counts as success, and a
	 * null bitmap gives false.
	 */
	private boolean saveBitmap(Context context, Bitmap bm) throws IOException {
		boolean result = false;
		File targetFile = getFile(context);
		if (!targetFile.exists()) {
			if (bm != null) {
				OutputStream output = null;
				try {
					output = new FileOutputStream(targetFile);
					bm.compress(Bitmap.CompressFormat.PNG, 90, output);
					result = true;
				} finally {
					if (output != null) {
						output.close();
					}
				}
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * @return Returns 'true' if the bitmap is loaded and not recycled, false otherwise
	 */
	@Override
	public final boolean isLoaded() {
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * Recycles the old thumbnail and drops its drawable so getDrawable cannot hand out a wrapper
	 * around a recycled bitmap. A forced load deletes only the thumbnail file; the full-size file
	 * stays, and saveBitmap keeps it.
	 */
	@Override
	public final synchronized boolean load(Context context, boolean force) {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		drawable = null;
		if (force) {
			File target = thumbnailFile(context);
			if (target.exists()) {
				target.delete();
			}
		}
		return super.load(context, force);
	}

	/**
	 * Starts at RESULT_SUCCESS_FILE and prefers the saved thumbnail; failing that, it scales the
	 * full-size image to width by height and saves the result. With neither file present the
	 * status is RESULT_FAIL_NOT_FOUND. The decoded full-size image is recycled in the finally
	 * block whatever the outcome.
	 */
	@Override
	protected final int checkCache(Context context) {
		int result = ResultCodes.RESULT_SUCCESS_FILE;

		File targetFile = thumbnailFile(context);
		Bitmap diskCached = null;
		try {
			diskCached = loadFromDisk(context);
			if (targetFile.exists()) {
				bitmap = BitmapUtils.decodeFile(targetFile);
			} else {
				if (diskCached == null) {
					result = ResultCodes.RESULT_FAIL_NOT_FOUND;
				} else {
					bitmap = BitmapUtils.scaleBitmap(diskCached, width, height);
					saveThumbnail(context);
				}
			}
		} catch (IOException ioe) {
			ErrorReporter.report(ioe);
			result = ResultCodes.RESULT_FAIL_IO_ERROR;
		} catch (OutOfMemoryError oom) {
			ErrorReporter.report(oom);
			result = ResultCodes.RESULT_FAIL_OUT_OF_MEMORY;
		} finally {

			if (diskCached != null) {
				diskCached.recycle();
			}
		}
		return result;
	}

	/**
	 * Passes itself as the DataSource, which satisfies BitmapLoader's cast to ImageCacheRef; the
	 * loader's status is returned unless saving throws IOException, which turns it into
	 * RESULT_FAIL_IO_ERROR.
	 */
	@Override
	protected final int fetchRemote(Context context, ResultCallback callback) {

		// Status RESULT_FAIL_NO_PROVIDER means no loader is attached to the cache.
		if (cache.getLoader() == null) {
			return ResultCodes.RESULT_FAIL_NO_PROVIDER;
		}

		TrackerModule.getLogger().debug("Loading image from provider");
		BitmapResult bitmapResult = (BitmapResult) cache.getLoader()
				.load(this, callback);
		int result = bitmapResult.getStatus();

		if (bitmapResult.getBitmap() != null) {
			Bitmap bitmap = null;
			try {
				bitmap = bitmapResult.getBitmap();
				if (bitmap != null) {
					// store the dimensions
					updateDimensions(bitmap);

					try {
						saveBitmap(context, bitmap);

						this.bitmap = BitmapUtils
								.scaleBitmap(bitmap, width, height);
						saveThumbnail(context);
					} catch (IOException ioe) {
						ErrorReporter.report(ioe);
						result = ResultCodes.RESULT_FAIL_IO_ERROR;
					}
				}
			} finally {
				// The full-size bitmap is recycled after scaling; only the scaled copy in
				// this.bitmap is kept.
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		return result;
	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Never returns null: before any image is decoded it creates and keeps an empty IntPair.
	 */
	public final IntPair getDimensions() {
		if (dimensions == null) {
			dimensions = new IntPair();
		}
		return dimensions;
	}

	/**
	 * Records the full-size size, so an 800 by 600 image sets first to 800 and second to 600; a
	 * null bitmap leaves the values unchanged.
	 */
	private final void updateDimensions(Bitmap bitmap) {
		if (bitmap != null) {
			if (dimensions == null) {
				dimensions = new IntPair();
			}
			dimensions.first = bitmap.getWidth();
			dimensions.second = bitmap.getHeight();
		}
	}

}
