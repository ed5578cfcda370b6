/*
 * SQLiteOpenHelper for history.sqlitedb. onCreate runs only on the first open, when no file exists
 * yet, and builds the search_history table from History's constants.
 */
package com.lg.lgv33.jp.manual.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lg.lgv33.jp.manual.model.History;

/**
 * Opens history.sqlitedb, whose search_history table holds id and word in that order.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
	private static final String kDatabaseName = "history.sqlitedb";
	private static final int kDatabaseVersion = 1;

	public HistoryDatabase(Context context) {
		super(context, kDatabaseName, null, kDatabaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids increasing, so a deleted entry's id is never given to a new
		// word.
		db.execSQL("CREATE TABLE " + History.kTableName + " ("
				+ History.kColumnPrimaryKey + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ History.kColumnWord + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
