/*
 * Routes every call to the table named by the URI's first path segment, and opens the database
 * through DatabaseHelper on first use. A query fills in the comment projection when none is given;
 * the other calls pass straight to SQLiteDatabase.
 */
package com.privoro.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentProvider over privoro.db (see DatabaseHelper). The first path segment of a NewsUris URI
 * names the table. Selection, arguments and sort order are passed to SQLite as given; the sort
 * order may carry a LIMIT clause.
 */
public class NewsProvider extends ContentProvider {

	/**
	 * Comment rows also carry the newest news row whose comment_id is the comment's cid.
	 */
	private static final String[] COMMENT_COLUMNS = new String[] {
			"comment.*",
			"(SELECT _id FROM news n WHERE n.comment_id=comment.cid ORDER BY _id DESC LIMIT 1) AS news_id",
			"(SELECT title FROM news n WHERE n.comment_id=comment.cid ORDER BY _id DESC LIMIT 1) AS news_title" };

	private DatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = table(uri);
		// Only a null projection is replaced; callers that name columns for comment get no news_id
		// or news_title.
		if (projection == null && "comment".equals(table)) {
			projection = COMMENT_COLUMNS;
		}
		return helper.getReadableDatabase().query(table, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = helper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert yields a URI ending in
		// /-1.
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
