/*
 * Stand-in for the Weibo SDK's access token (obfuscated com.sina.weibo.sdk.a.a_2,
 * Oauth2AccessToken).
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
	/** uid */
	public String b;
	/** access token */
	public String c;
	/** expiry time in ms, 0 for none */
	public long d;

	/** Reads uid, access_token and expires_in (seconds from now) from an authorisation result. */
	public static a_2 a(Bundle values) {
		a_2 token = new a_2();
		token.b = values.getString("uid");
		token.c = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
			token.d = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		return token;
	}

	/** True while there is a token that has not expired. */
	public boolean a() {
		return !TextUtils.isEmpty(c) && (d == 0 || System.currentTimeMillis() < d);
	}
}
