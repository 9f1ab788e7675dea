/*
 * Stand-in for the Weibo SDK's timeline model (obfuscated com.sina.weibo.sdk.c.a.d, StatusList).
 */
package com.sina.weibo.sdk.c.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class d {
	/** statuses */
	public List<c> a = new ArrayList<c>();
	/** total_number */
	public int e;

	/** Parses a timeline; null when the JSON is empty or invalid. */
	public static d a(String json) {
		try {
			JSONObject o = new JSONObject(json);
			d list = new d();
			JSONArray statuses = o.optJSONArray("statuses");
			for (int i = 0; statuses != null && i < statuses.length(); i++) {
				list.a.add(c.a(statuses.getJSONObject(i)));
			}
			// StatusList also reads previous_cursor and next_cursor, which this stub skips.
			list.e = o.optInt("total_number");
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
