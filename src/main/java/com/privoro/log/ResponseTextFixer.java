/*
 * Keeps the span from the first '{' to the last '}', inclusive, so cb({"a":1}); becomes {"a":1};
 * content must be non-null.
 */
package com.privoro.log;

/**
 * Makes a response body that failed to parse as JSON parseable: drops a BOM and anything
 * outside the outer braces (a prefix or a JSONP wrapper).
 */
public class ResponseTextFixer {

	public static String fix(String content) {
		int start = content.indexOf('{');
		int end = content.lastIndexOf('}');
		// With no brace pair, as in "abc" or "}{", the input is returned unchanged.
		if (start < 0 || end < start) {
			return content;
		}
		return content.substring(start, end + 1);
	}
}
