/*
 * Reads a whole asset into a UTF-8 string, sizing one buffer from available() and filling it with
 * a single read; any failure yields an empty string.
 */
package com.privoro.common;

import android.content.Context;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AssetUtils {
	public static String readAssetAsString(Context context, String fileName) {
		String result = "";
		try (InputStream in = context.getResources().getAssets().open(fileName)) {
		    int length = in.available();
		    byte[] buffer = new byte[length];
		    in.read(buffer);
		    result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return result;
	}
}
