/*
 * Stand-in for the Weibo SDK's token store (obfuscated com.sina.weibo.sdk.d.a_2,
 * AccessTokenKeeper): keeps the token in SharedPreferences.
 */
package com.sina.weibo.sdk.d;

import android.content.Context;

public class a_2 {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void a(Context context, com.sina.weibo.sdk.a.a_2 token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.b)
				.putString("access_token", token.c)
				.putLong("expires_in", token.d)
				.commit();
	}

	/** Reads the saved token back; an empty token when none is saved. */
	public static com.sina.weibo.sdk.a.a_2 b(Context context) {
		android.content.SharedPreferences prefs =
				context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		com.sina.weibo.sdk.a.a_2 token = new com.sina.weibo.sdk.a.a_2();
		token.b = prefs.getString("uid", null);
		token.c = prefs.getString("access_token", null);
		token.d = prefs.getLong("expires_in", 0);
		return token;
	}
}
