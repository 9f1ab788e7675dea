/*
 * Picks the cache directory by checking the storage state first, then whether the external
 * directory was actually returned, and keeps the internal one as the last choice.
 */
package com.privoro.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache directory for the image loader: the external cache dir when it is mounted, else the
 * internal one. Never null.
 */
public class StorageUtils {

	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even while the state reads mounted, so this checks
		// the result rather than trusting the state check above.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}
}
