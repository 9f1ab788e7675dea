package com.privoro;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.b.a.a.a.a.b_2;
import com.b.a.a.a.b.c;
import com.b.a.b.a.h;
import com.b.a.b.g_2;
import com.b.a.b.j;
import com.b.a.b.l;
import com.loopj.android.http.AsyncHttpClient;
import com.privoro.common.AppUtils;
import com.privoro.util.StorageUtils;

import java.io.File;

public class AppContext extends Application {
	public static boolean initialized = false;
	private static AppContext instance;


	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * Runs from onCreate, so the loader is set up before any activity starts. 52428800 is 50 ×
	 * 1024 × 1024.
	 */
	public static void initImageLoader(Context context) {

		File cacheDir = StorageUtils.getCacheDirectory(context);
		Log.d("dev","dev cacheDir = "+cacheDir.getAbsolutePath());
		j js = new l(
				context).a(3).a().a(new b_2(cacheDir)).a(new c()).b(52428800)
				.a(h.LIFO).b().c();
		g_2.a().a(js);
	}

	public static AppContext getApp() {
		return getInstance();
	}

	private static AsyncHttpClient httpClient = null;

	/**
	 * Built once, on first call. The cookie holds whatever uin and skey were at that moment, and
	 * later changes to them never reach it. If either is null, no cookie header is added.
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
		// getInstance returns null until this line has run.
		AppContext.instance = this;
		AppContext.initImageLoader(getApplicationContext());
	}


}
