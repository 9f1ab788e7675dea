/*
 * Stand-in for the Weibo SDK's authorisation listener (obfuscated com.sina.weibo.sdk.a.d,
 * WeiboAuthListener).
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
	/** Authorised; values hold uid, access_token and expires_in. */
	void a(Bundle values);

	/** Cancelled. */
	void a();

	void a(com.sina.weibo.sdk.b.c e);
}
