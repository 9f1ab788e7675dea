/*
 * Stand-in for the Weibo SDK's log helper (obfuscated com.sina.weibo.sdk.e.a_2, LogUtil).
 */
package com.sina.weibo.sdk.e;

import android.util.Log;

public class a_2 {
	/** info */
	public static void b(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** error */
	public static void c(String tag, String msg) {
		Log.e(tag, msg);
	}
}
