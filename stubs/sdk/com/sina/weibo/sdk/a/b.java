/*
 * Stand-in for the Weibo SDK's authorisation (obfuscated com.sina.weibo.sdk.a.b, WeiboAuth): no
 * Weibo page is shown; the account set below authorises at once.
 */
package com.sina.weibo.sdk.a;

import android.content.Context;
import android.os.Bundle;

public class b {
	/** The authorising account, a setting (system properties weibo.uid, weibo.token). */
	public static String uid = System.getProperty("weibo.uid", "1000000001");
	public static String token = System.getProperty("weibo.token", "2.00weibo-stand-in-token");
	public static String expiresIn = System.getProperty("weibo.expires_in", "157679999");

	/**
	 * Ignores all arguments in this stub; WeiboAuth builds its authorisation request from them.
	 */
	public b(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void authorize(d listener) {
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", token);
		values.putString("expires_in", expiresIn);
		listener.a(values);
	}
}
