/*
 * Application subclass that records itself as a static instance at startup and configures the
 * shared image loader with an MD5-named disk cache. It also hands out one lazily built HTTP client
 * whose headers are fixed on first use.
 */
package com.privoro;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.loopj.android.http.AsyncHttpClient;
import com.privoro.common.AppUtils;
import com.privoro.util.StorageUtils;

import java.io.File;

public class AppContext extends Application {
	public static boolean initialized = false;
	private static AppContext instance;


	/**
	 * Returns null until onCreate has run.
	 */
	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * Sets up the global ImageLoader with thread priority 3, one size per image in memory, cache
	 * files named by MD5 in the app cache directory, and newest-first task order; it must run
	 * before any loadImage call.
	 */
	public static void initImageLoader(Context context) {

		File cacheDir = StorageUtils.getCacheDirectory(context);
		Log.d("dev","dev cacheDir = "+cacheDir.getAbsolutePath());
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(52428800)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	public static AppContext getApp() {
		return getInstance();
	}

	private static AsyncHttpClient httpClient = null;

	/**
	 * The client is built on the first call only; the cookie header is added only when both uin
	 * and skey are non-null at that moment, and later calls return the same client unchanged.
	 */
	public static AsyncHttpClient getHttpClient() {

		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.addHeader("charset", "UTF-8");
			String uin = AppUtils.getUin();
			String skey = AppUtils.getSkey();

			if (uin != null && skey != null) {
				 
				httpClient.addHeader("Cookie", "skey=" +skey+ ";uin=" + uin+ ";Path=/;Domain=*.qq.com;expires=End Of Session");
			}
		}
		return httpClient;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set before the image loader setup, so getInstance returns this object from
		// here on.
		AppContext.instance = this;
		AppContext.initImageLoader(getApplicationContext());
	}


}
