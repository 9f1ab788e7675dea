/*
 * Hashes a string by starting at 2013 and, for each char, multiplying by 33 and adding the char,
 * then clearing the sign bit after any int overflow; null gives "". Example: "a" gives 2013 +
 * 64416 + 97 = 66526.
 */
package com.privoro.common;

public class HashUtils {
	public static String computeHash(String strId) {
		int id = 2013;

		if (strId != null) {
			int len = strId.length();
			for (int i = 0; i < len; i++) {
				id += (id << 5) + strId.charAt(i);
			}
		} else {
			return "";
		}

		id = id & 0x7fffffff;

		StringBuilder sb = new StringBuilder();
		sb.append(id);
		return sb.toString();
	}
}
