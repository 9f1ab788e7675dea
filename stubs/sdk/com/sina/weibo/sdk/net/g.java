/*
 * Stand-in for the Weibo SDK's request listener (obfuscated com.sina.weibo.sdk.net.g,
 * RequestListener).
 */
package com.sina.weibo.sdk.net;

public interface g {
	/** The response JSON. */
	void a(String response);

	void a(com.sina.weibo.sdk.b.c e);
}
