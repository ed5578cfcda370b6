/*
 * Represents one row of the bookmark table, built either in memory for a new bookmark or from a
 * cursor row already stored. The object keeps the helper it was read or inserted with, so
 * deleteFromDatabase acts only after one of those. Each write locks on that helper, opens a
 * writable database and closes it when done.
 */
package com.lg.lgv33.jp.manual.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.manager.BookmarkDatabase;

public class Bookmark extends NSObject {

	public static final String kTableName = "bookmark";
	public static final String kColumnPrimaryKey = "id";
	public static final String kColumnTitle = "title";
	public static final String kColumnContentsPrimaryKey = "contents_id";
	public static final String kColumnFilename = "filename";

	private BookmarkDatabase databaseHelper_ = null;
	private long primaryKey_;
	private String title_;
	private String contentsId_;
	
	public Bookmark(long primaryKey, String title, String contentsId) {
		super();
		this.primaryKey_ = primaryKey;
		this.title_ = title;
		this.contentsId_ = contentsId;
	}

	/**
	 * Expects the cursor on a row holding the id, title and contents id in columns 0, 1 and 2.
	 */
	public Bookmark(Cursor cursor, BookmarkDatabase databaseHelper) {
		super();
		databaseHelper_ = databaseHelper;
		primaryKey_ = cursor.getLong(0);
		title_ = cursor.getString(1);
		contentsId_ = cursor.getString(2); 
	}

	public long getPrimaryKey() { return primaryKey_; }
	public String getTitle() { return title_; }
	public String getContentsId() { return contentsId_; }
	
	public boolean insertIntoDatabase(BookmarkDatabase databaseHelper) {
		databaseHelper_ = databaseHelper;
		synchronized (databaseHelper_) {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put(kColumnTitle, title_);
				// The contents id goes into the filename column, which Page.isBookmarked matches
				// against a page's filename.
				values.put(kColumnFilename, contentsId_);
				primaryKey_ = db.insert(kTableName, null, values);
			} finally {
				db.close();				
			}
			// SQLiteDatabase.insert returns -1 on failure, and that value also overwrites
			// primaryKey_.
			return (primaryKey_ != -1);
		}
	}
	
	public void deleteFromDatabase() {
		if (databaseHelper_ == null)
			return;
		synchronized (databaseHelper_) {
			SQLiteDatabase db = databaseHelper_.getWritableDatabase();
			try {
				db.delete(kTableName, kColumnPrimaryKey + "=?", new String[]{String.valueOf(primaryKey_)});
			} finally {
				db.close();
			}
		}
	}
}
