/*
 * Thin static wrappers over android.util.Log where several names share a level: debug and logDebug
 * use d, info, log and logInfo use i, verbose uses v and error uses e.
 */
package com.privoro.util;

import android.util.Log;

/**
 * Static logger; com.privoro.log.AppLogger is the same class under another name.
 */
public class AppLogger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
