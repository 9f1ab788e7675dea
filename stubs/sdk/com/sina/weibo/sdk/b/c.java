/*
 * Stand-in for the Weibo SDK's exception (obfuscated com.sina.weibo.sdk.b.c, WeiboException).
 */
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
	public c(String message) {
		super(message);
	}
}
