/*
 * Represents one saved search word in the search_history table, either read from a cursor or
 * created in memory and then inserted. Like Bookmark, it remembers the helper from its cursor or
 * insert, locks on it for each write and closes the database afterwards. Deletion matches on the
 * id column and does nothing without a helper.
 */
package com.lg.lgv33.jp.manual.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.manager.HistoryDatabase;

public class History extends NSObject {

	public static final String kTableName = "search_history";
	public static final String kColumnPrimaryKey = "id";
	public static final String kColumnWord = "word";

	private HistoryDatabase databaseHelper_ = null;
	private long primaryKey_;
	private String word_;
	
	public History(long primaryKey, String word) {
		super();
		this.primaryKey_ = primaryKey;
		this.word_ = word;
	}
	
	/**
	 * Expects the id in column 0 and the word in column 1.
	 */
	public History(Cursor cursor, HistoryDatabase databaseHelper) {
		super();
		databaseHelper_ = databaseHelper;
		primaryKey_ = cursor.getLong(0);
		word_ = cursor.getString(1);
	}
	
	public void setWord(String word) { word_ = word; }
	public String getWord() { return word_; }
	/**
	 * The int argument is widened to the long key.
	 */
	public void setPrimaryKey(int primaryKey) { primaryKey_ = primaryKey; }
	public long getPrimaryKey() { return primaryKey_; }
	
	public boolean insertIntoDatabase(HistoryDatabase databaseHelper) {
		databaseHelper_ = databaseHelper;
		synchronized (databaseHelper_) {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put(kColumnWord, word_);
				primaryKey_ = db.insert(kTableName, null, values);
			} finally {
				db.close();				
			}
			// False when insert returned -1, which then also replaces the stored key.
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
