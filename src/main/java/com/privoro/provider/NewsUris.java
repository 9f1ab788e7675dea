/*
 * Builds one content URI per table under a single authority, and NewsProvider reads the table back
 * from the path. The constant names differ from the tables: ARTICLE is topics, TOPIC is category,
 * POLL is report_replys and VOTE_STATE is report.
 */
package com.privoro.provider;

import android.net.Uri;

/**
 * Content URIs of NewsProvider. The path of each URI is the name of the table it reads and writes.
 */
public final class NewsUris {
	public static final String AUTHORITY = "com.privoro.provider";

	public static final Uri NEWS = table("news");
	public static final Uri COMMENT = table("comment");
	public static final Uri ARTICLE = table("topics");
	public static final Uri TOPIC = table("category");
	public static final Uri ATTACHMENT = table("attachment");
	public static final Uri POLL = table("report_replys");
	public static final Uri CATEGORY_RELATION = table("news_category_relations");
	public static final Uri LOCATION = table("locations");
	public static final Uri VOTE_STATE = table("report");

	private static Uri table(String name) {
		return Uri.parse("content://" + AUTHORITY + "/" + name);
	}
}
