/*
 * Stand-in for the QQ sign-in SDK's helpers (oicq.wlogin_sdk.tools.util).
 */
package oicq.wlogin_sdk.tools;

import android.util.Log;

public class util {
	public static int LOG_LEVEL = 0;
	public static boolean LOGCAT_OUT = true;

	public static void printException(Exception e) {
		Log.e("wlogin_sdk", "exception", e);
	}

	/** Hex digits of buf; "" for null. */
	public static String buf_to_string(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; buf != null && i < buf.length; i++) {
			sb.append(String.format("%02X", buf[i] & 0xFF));
		}
		return sb.toString();
	}

	/** Whether an error means the user must sign in with a password again; the stand-in reports no errors. */
	public static boolean shouldKick(int ret) {
		return false;
	}
}
