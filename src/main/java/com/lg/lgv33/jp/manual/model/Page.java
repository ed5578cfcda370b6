/*
 * Describes one manual page backed by an HTML asset: its key, its title, the page number used for
 * ordering, and the filename from which the constructor builds the asset URL. The chapter is not
 * set by the constructor and stays null until setChapter caches it.
 */
package com.lg.lgv33.jp.manual.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.NSStringUtility;

public class Page extends NSObject implements PageInterface {

	private String title_;
	private String filename_;
	private int number_;
	private int primaryKey_;		// for DB
	private String url_;
	private String chapter_;		// model cache
	
	public Page(int primaryKey, String title, String filename, int number) {
		super();
		this.primaryKey_ = primaryKey;
		this.title_ = title;
		this.filename_ = filename;
		this.number_ = number;
		this.url_ = String.format("file:///android_asset/contents/%s", filename_);
	}
	
	public int primaryKey() {
		return primaryKey_;
	}
	
	public int number() {
		return number_;
	}
	
	public String title() {
		return title_;
	}
	
	public String filename() {
		// Falls back to the last path component of url_ when no filename was given.
		if (filename_ == null) {
			filename_ = NSStringUtility.lastPathComponent(url_);
		}
		return filename_;
	}
	
	public String url() {
		return url_;
	}
	
	public String chapter() {
		return chapter_;
	}
	
	public void setChapter(String chapter) {
		chapter_ = chapter;
	}
	
	/**
	 * True when at least one bookmark row has this page's filename; the cursor and database are
	 * closed before returning.
	 */
	public boolean isBookmarked(SQLiteOpenHelper databaseHelper) {
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		try {
			Cursor cur = database.query(Bookmark.kTableName, new String[]{Bookmark.kColumnPrimaryKey}, Bookmark.kColumnFilename + "='" + filename_ + "'", null, null, null, null);
			boolean result = cur.getCount() > 0;
			cur.close();
			return result;
		} finally {
			database.close();
		}
	}
	
}
