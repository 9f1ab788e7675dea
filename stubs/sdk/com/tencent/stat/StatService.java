/*
 * Stand-in for the Tencent MTA analytics SDK (com.tencent.stat.StatService): every report is
 * written to the log instead of being sent.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class StatService {
	private static final String TAG = "StatService";

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		Log.i(TAG, "event " + eventId + " " + Arrays.toString(args));
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
		Log.i(TAG, "event " + eventId + " " + properties);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void reportQQ(Context context, String qq) {
		Log.i(TAG, "qq " + qq);
	}
}
