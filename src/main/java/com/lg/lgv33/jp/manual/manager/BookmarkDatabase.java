/*
 * SQLiteOpenHelper for bookmark.sqlitedb. onCreate runs only when the file does not exist yet and
 * builds the bookmark table, with its columns named by Bookmark's constants.
 */
package com.lg.lgv33.jp.manual.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lg.lgv33.jp.manual.model.Bookmark;

/**
 * Opens bookmark.sqlitedb, whose bookmark table holds id, title and filename in that order.
 */
public class BookmarkDatabase extends SQLiteOpenHelper {
	private static final String kDatabaseName = "bookmark.sqlitedb";
	private static final int kDatabaseVersion = 1;

	public BookmarkDatabase(Context context) {
		super(context, kDatabaseName, null, kDatabaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With AUTOINCREMENT, SQLite never reuses the id of a deleted row for a new bookmark.
		db.execSQL("CREATE TABLE " + Bookmark.kTableName + " ("
				+ Bookmark.kColumnPrimaryKey + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Bookmark.kColumnTitle + " TEXT, "
				+ Bookmark.kColumnFilename + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
