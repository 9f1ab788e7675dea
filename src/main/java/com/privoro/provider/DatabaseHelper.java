/*
 * Builds and migrates the app's SQLite database privoro.db through SQLiteOpenHelper. A fresh
 * database goes through onCreate, which makes nine tables and two triggers. A database stored at
 * an older version goes through onUpgrade, whose switch starts at the stored version and falls
 * through every later step inside one transaction. The table builders serve both paths. A column
 * added to a builder therefore reaches new databases at once, but reaches existing ones only
 * through an upgrade step that adds it or rebuilds the table. Deleting a news row clears its
 * dependent rows through news_delete, and deleting a category row clears its relation rows through
 * category_delete.
 */
package com.privoro.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns the schema of privoro.db. news is the parent table; topics, report, attachment, locations
 * and news_category_relations point at it through news_id, and category points at topics through
 * topics_id.
 */
class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "privoro.db";
	/**
	 * Version 5 is one above the last case in onUpgrade (case 4). Raising it needs a matching
	 * case; otherwise a database stored at 5 runs no step yet is marked with the new number once
	 * onUpgrade returns.
	 */
	private static final int DATABASE_VERSION = 5;
	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.d("ppp", "DatabaseHelper init");
	}

	private void createNewsDeleteTrigger(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TRIGGER news_delete AFTER DELETE ON news BEGIN");
		// Category rows must go first because their lookup finds the topics row by news_id, and
		// the next statement deletes that row; old._id is the _id of the news row just deleted.
		sb.append(" DELETE FROM category WHERE topics_id = (SELECT _id FROM topics WHERE news_id = old._id);");
		sb.append(" DELETE FROM topics WHERE news_id = old._id;");
		sb.append(" DELETE FROM report WHERE news_id = old._id;");
		sb.append(" DELETE FROM attachment WHERE news_id = old._id;");
		sb.append(" DELETE FROM locations WHERE news_id = old._id;");
		sb.append(" DELETE FROM news_category_relations WHERE news_id = old._id;");
		sb.append(" END;");
		db.execSQL(sb.toString());
	}

	private void recreateNewsDeleteTrigger(SQLiteDatabase db) {
		// A trigger body is fixed when it is created, so dropping and creating it again makes the
		// stored trigger match createNewsDeleteTrigger; IF EXISTS lets this run when none is
		// stored.
		db.execSQL("DROP TRIGGER IF EXISTS news_delete;");
		createNewsDeleteTrigger(db);
	}

	private void createCategoryDeleteTrigger(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TRIGGER category_delete AFTER DELETE ON category BEGIN");
		// Keeps news_category_relations free of rows whose category_id names a deleted category.
		sb.append(" DELETE FROM news_category_relations WHERE category_id = old._id;");
		sb.append(" END;");
		db.execSQL(sb.toString());
	}

	private void createNewsTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TABLE news");
		// The INSERT in upgradeNewsTable fills this table by position, so its column list must
		// keep this exact order.
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", nid TEXT");
		sb.append(", type INTEGER DEFAULT 0");
		sb.append(", title TEXT");
		sb.append(", summary TEXT");
		sb.append(", list_type INTEGER DEFAULT 0");
		sb.append(", detail_type INTEGER DEFAULT 0");
		sb.append(", is_focus INTEGER DEFAULT 0");
		sb.append(", iswhat INTEGER DEFAULT 0");
		sb.append(", icon TEXT");
		sb.append(", comment_num INTEGER DEFAULT 0");
		sb.append(", comment_id INTEGER DEFAULT 0");
		sb.append(", content TEXT");
		sb.append(", source TEXT");
		sb.append(", url TEXT");
		// SQLite accepts LONG as a type name and gives it numeric affinity; the same holds
		// wherever LONG appears below.
		sb.append(", create_time LONG DEFAULT 0");
		sb.append(", is_collect INTEGER DEFAULT 0");
		sb.append(", is_read INTEGER DEFAULT 0");
		sb.append(", sort INTEGER DEFAULT 0");
		sb.append(", is_delete INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	private void createTopicsTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TABLE topics");
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", news_id INTEGER DEFAULT 0");
		sb.append(", title TEXT");
		sb.append(", head_pic TEXT");
		sb.append(", summary TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	private void createReportTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TABLE report");
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", news_id INTEGER DEFAULT 0");
		sb.append(", progress INTEGER DEFAULT 0");
		sb.append(", vote INTEGER DEFAULT 0");
		sb.append(", status INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
	}


	private void createAttachmentTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TABLE attachment");
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", news_id INTEGER DEFAULT 0");
        sb.append(", type INTEGER DEFAULT 0");
        sb.append(", url TEXT");
        sb.append(", desc TEXT");
        sb.append(", length INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	private void createCategoryTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TABLE category");
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", type INTEGER DEFAULT 0");
		sb.append(", name TEXT");
		sb.append(", topics_id INTEGER DEFAULT 0");
		sb.append(", sort INTEGER DEFAULT 0");
		sb.append(", cid TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	private void createCommentTable(SQLiteDatabase db){
		StringBuffer sb = new StringBuffer("CREATE TABLE comment");
		// upgradeCommentTable copies old rows by position with '' in the last slot, so content has
		// to stay the final column here.
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", cid INTEGER DEFAULT 0");
		sb.append(", scid TEXT");
		sb.append(", head TEXT");
		sb.append(", nick TEXT");
		sb.append(", time LONG DEFAULT 0");
		sb.append(", time_difference TEXT");
		sb.append(", is_delete INTEGER DEFAULT 0");
		sb.append(", is_private INTEGER DEFAULT 0");
		sb.append(", content TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	private void createReportRepliesTable(SQLiteDatabase db){
		StringBuffer sb = new StringBuffer("CREATE TABLE report_replys");
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", news_id INTEGER DEFAULT 0");
		sb.append(", name TEXT");
		sb.append(", content TEXT");
		sb.append(", create_time LONG DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	private void createLocationsTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TABLE locations");
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", news_id INTEGER DEFAULT 0");
		sb.append(", label TEXT");
		sb.append(", latitude DOUBLE");
		sb.append(", longitude DOUBLE");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	private void createNewsCategoryRelationsTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("CREATE TABLE news_category_relations");
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", news_id INTEGER DEFAULT 0");
		sb.append(", category_id INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	private void upgradeCommentTable(SQLiteDatabase db) {
		// Renaming first keeps the old rows while a table with the current columns is created
		// under the original name.
		db.execSQL("ALTER TABLE comment RENAME TO temp_comment");
		createCommentTable(db);
		// The copy is by position: the old table's nine columns fill the first nine in order and
		// '' fills content, so it only works while the old table has exactly one column fewer.
		db.execSQL("INSERT INTO comment SELECT *,'' FROM temp_comment");
		db.execSQL(" DROP TABLE temp_comment");
	}

	private void upgradeNewsTable(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE news RENAME TO temp_news");
		createNewsTable(db);
		// Naming the columns instead of SELECT * puts iswhat after is_focus, although case 3
		// appended it to the end of the old table.
		db.execSQL("INSERT INTO news SELECT "
		+ "_id " + ", "
		+ "nid " + ", "
		+ "type " + ", "
		+ "title " + ", "
		+ "summary " + ", "
		+ "list_type " + ", "
		+ "detail_type " + ", "
		+ "is_focus " + ", "
		+ "iswhat " + ", "
		+ "icon " + ", "
		+ "comment_num " + ", "
		+ "comment_id " + ", "
		+ "content " + ", "
		+ "source " + ", "
		+ "url " + ", "
		+ "create_time " + ", "
		+ "is_collect " + ", "
		+ "is_read " + ", "
		+ "sort " + ", "
		+ "is_delete FROM temp_news"
		);
		db.execSQL(" DROP TABLE temp_news");
	}

	private void addReportVoteColumn(SQLiteDatabase db) {
		// Reached only from case 4 of onUpgrade; a fresh database already gets vote from
		// createReportTable.
		db.execSQL("ALTER TABLE report ADD COLUMN vote  INTEGER DEFAULT 0 ");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// category_delete is created after category, the table it fires on, and news_delete after
		// news.
		createNewsTable(db);
		createTopicsTable(db);
		createReportTable(db);
		createAttachmentTable(db);
		createCategoryTable(db);
		createCommentTable(db);
		createReportRepliesTable(db);
		createLocationsTable(db);
		createNewsDeleteTrigger(db);
		createNewsCategoryRelationsTable(db);
		createCategoryDeleteTrigger(db);
		Log.d("ppp", "DatabaseHelper onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("pppppppppppppppppppppppppppppp",
				"SQLiteDatabase onUpgrade oldversion======" + oldVersion + "newversion=====" + newVersion);
		// All steps share one transaction: setTransactionSuccessful is reached only when no step
		// throws, and otherwise endTransaction rolls back every change. The exception is printed
		// and rethrown, so the stored version stays and the open fails.
		try {
			db.beginTransaction();
			Log.d("ppp", Integer.toString(oldVersion));
			// Each case falls through so that every later step is applied as well
			switch (oldVersion) {
				// Example: a database stored at version 3 skips cases 1 and 2, adds iswhat and
				// rebuilds news, then falls into case 4 and adds report.vote; one stored at
				// version 1 runs all four steps in order.
				case 1:
					upgradeCommentTable(db);
				case 2:
					createNewsCategoryRelationsTable(db);
					recreateNewsDeleteTrigger(db);
					createCategoryDeleteTrigger(db);
				case 3:
					// The column is appended first so that the named-column copy in
					// upgradeNewsTable can read iswhat from the old table.
					db.execSQL("ALTER TABLE news ADD COLUMN iswhat  INTEGER DEFAULT 0 ");
					upgradeNewsTable(db);
				case  4:
					addReportVoteColumn(db);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			db.endTransaction();
		}
	}
}
