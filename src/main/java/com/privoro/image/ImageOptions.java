/*
 * Returns a Universal Image Loader options builder that caches images in memory and on disk,
 * decodes them as RGB_565 and follows EXIF orientation. It shows the given stub while loading, for
 * empty URIs and on failure.
 */
package com.privoro.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageOptions {

	public static DisplayImageOptions.Builder createOptions(int stubId) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.considerExifParams(true).showImageOnLoading(stubId).showImageForEmptyUri(stubId).showImageOnFail(stubId);
	}
	
}
