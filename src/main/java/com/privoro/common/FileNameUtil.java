/*
 * Builds names for recorded files from the current time in the device's default time zone, and
 * offers a test that treats null and an empty string alike.
 */
package com.privoro.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileNameUtil {

	/**
	 * The current time as yyyyMMdd_HHmmss, used in recorded file names.
	 */
	public static String getTimestamp() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}

	/**
	 * The resolution is one second, so two calls within the same second return the same name.
	 */
	public static String generateName() {
		return getTimestamp();
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
