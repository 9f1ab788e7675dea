/*
 * Stand-in for the Weibo SDK's error model (obfuscated com.sina.weibo.sdk.c.a.a_2, ErrorInfo).
 */
package com.sina.weibo.sdk.c.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	/** error */
	public String a;
	/** error_code */
	public String b;
	/** request */
	public String c;

	/** Parses an error reply; null when the JSON is empty or invalid. */
	public static a_2 a(String json) {
		try {
			JSONObject o = new JSONObject(json);
			a_2 info = new a_2();
			info.a = o.optString("error");
			info.b = o.optString("error_code");
			info.c = o.optString("request");
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return "error: " + a + ", error_code: " + b + ", request: " + c;
	}
}
