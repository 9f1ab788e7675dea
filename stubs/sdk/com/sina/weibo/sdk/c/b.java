/*
 * Stand-in for the Weibo SDK's post API (obfuscated package com.sina.weibo.sdk.c, StatusesAPI): no
 * request is sent; update answers with the post as Weibo would return it.
 */
package com.sina.weibo.sdk.c;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b {
	private static long lastId = 3000000000000000L;

	public b(android.content.Context context, String appKey, com.sina.weibo.sdk.a.a_2 token) {
	}

	/** Posts text (lat and lon may be null); answers listener.a(String) with the new post's JSON. */
	public void update(String content, String lat, String lon, com.sina.weibo.sdk.net.g listener) {
		String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
				.format(new Date());
		// Answers at once on the calling thread; StatusesAPI sends the request and answers
		// asynchronously.
		listener.a("{\"created_at\":\"" + createdAt + "\",\"id\":" + (++lastId) + ",\"text\":"
				+ JSONObject.quote(content) + "}");
	}
}
