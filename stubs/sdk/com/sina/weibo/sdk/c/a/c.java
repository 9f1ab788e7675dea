/*
 * Stand-in for the Weibo SDK's post model (obfuscated com.sina.weibo.sdk.c.a.c, Status).
 */
package com.sina.weibo.sdk.c.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
	/** created_at */
	public String a;
	/** id */
	public String b;
	/** text */
	public String c;

	/** Parses a post; null when the JSON is empty or invalid. */
	public static c a(String json) {
		try {
			return a(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Only three fields here; Status also reads user, source, counts.
	 */
	static c a(JSONObject o) {
		c status = new c();
		status.a = o.optString("created_at");
		status.b = o.optString("id");
		status.c = o.optString("text");
		return status;
	}
}
