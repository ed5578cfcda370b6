/*
 * Contract that search results and page lists use to read a page's number, title, file location,
 * chapter and bookmark state.
 */
package com.lg.lgv33.jp.manual.model;

import android.database.sqlite.SQLiteOpenHelper;

public interface PageInterface {

	public int primaryKey();
	public int number();
	public String title();
	public String filename();
	public String url();
	public String chapter();
	public void setChapter(String chapter);
	public boolean isBookmarked(SQLiteOpenHelper databaseHelper);
	
	/**
	 * Sorts ascending by number: pages 3 and 7 give -4, so 3 comes first.
	 */
	public static class Comparator implements java.util.Comparator<PageInterface> {
		public int compare(PageInterface s, PageInterface t) {
			return s.number() - t.number();
		}
	}
	
}
