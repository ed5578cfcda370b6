/*
 * Finds manual pages whose stored body text contains every word of a query, and turns them into
 * highlighted results grouped by chapter. searchWithComplicationBlocks runs searchForQueryFormat.
 * That method clears items_ and sections_, queries the read-only search database once per word,
 * intersects the matching filenames, maps them to pages through the book manager and refills both
 * arrays. The callback then gets the hit count, and callers read items(), sections() and words()
 * afterwards, so those reflect only the latest search. sections_ and items_ stay index-parallel:
 * entry i of sections_ is the chapter title for the SearchModel array at entry i of items_.
 */
package com.lg.lgv33.jp.manual.manager;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.SpannableString;
import android.util.Log;

import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSMutableArray;
import com.lg.lgv33.jp.manual.NSNumber;
import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.NSSelecterWithArg1;
import com.lg.lgv33.jp.manual.NSString;
import com.lg.lgv33.jp.manual.model.PageInterface;
import com.lg.lgv33.jp.manual.model.SearchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchManager extends NSObject {

	private static final String TAG = "SearchManager";
	/**
	 * String.format turns each %% into a literal %, so a word such as abc yields body LIKE '%' ||
	 * 'abc' || '%', which is a substring match on the body column.
	 */
	private static final String kMachSearchQueryFormat = "SELECT filename, body FROM doc WHERE body LIKE '%%' || '%s' || '%%'";

	private SQLiteDatabase database_ = null;
	private NSMutableArray items_ = null;	// array of arrays
	private NSMutableArray sections_ = null; // array of NSString
	private SearchEngine searchEngine_ = null;
	private ArrayList<String> words_ = null;
	private BookManagerInterface bookManager_;
	
	public SearchManager(BookManagerInterface bookManager) {
		bookManager_ = bookManager;
		// Opened once, read-only, from the app's database directory, and reused by every search.
		database_ = SQLiteDatabase.openDatabase(MainActivity.mainActivity().getDatabasePath("search.sqlitedb").getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		searchEngine_ = new SearchEngine();
		items_ = new NSMutableArray();
		sections_ = new NSMutableArray();
	}

	public NSMutableArray items() { return items_; }
	public NSMutableArray sections() { return sections_; }
	public ArrayList<String> words() { return words_; }
	
	/**
	 * Orders hits by ascending page number; if either hit has no page, the pair compares equal.
	 */
	public class SearchModelComparator implements Comparator {
		public int compare(Object s, Object t) {
			int n = 0;
			PageInterface pageObj1 = ((SearchModel) s).page();
			PageInterface pageObj2 = ((SearchModel) t).page();
			if (pageObj1 != null && pageObj2 != null) {
				int page1 = pageObj1.number();
				int page2 = pageObj2.number();
				if (page1 > page2)		n = 1;
				else if (page1 < page2)	n = -1;
			}
			return n;
		}
	}
	
	/**
	 * Reports the total hit count through the callback, or 0 when the search throws anything that
	 * searchForQueryFormat does not handle itself.
	 */
	public void searchWithComplicationBlocks(String searchWords, NSSelecterWithArg1 complication) {
		try {
			int result = searchForQueryFormat(kMachSearchQueryFormat, searchWords);
			complication.invoke(new NSNumber(result));
		} catch (Exception e) {
			complication.invoke(new NSNumber(0));
		}
	}

	private int searchForQueryFormat(String queryFormat, String words) {
		items_.removeAllObjects();
		sections_.removeAllObjects();
		
		//
		// sprit words (separeted by space or full-width space)
		// ex.  AAA BBB CCC
		//
		String[] splitWords = words.split("[\\s　]");
		// product maps filename to body for files that matched every word so far; tmpProduct
		// gathers the current word's survivors before they replace it.
		Map<String, String> product = new HashMap<String, String>();
		Map<String, String> tmpProduct = new HashMap<String, String>();
		ArrayList<String> trimedWords = new ArrayList<String>();
		int loopCount = 0;
		for (String s: splitWords) {
			String word = s.trim();
			// Skips the gaps left by leading or repeated spaces, including the full-width space.
			if (word.isEmpty() || word.equalsIgnoreCase(" ") || word.equalsIgnoreCase("　")) {
				continue;		// skip empty string
			}
			// Counts only the words searched, so the first of them fills the map.
			loopCount++;
			// quotes are doubled so the word stays inside the SQL string literal
			String query = String.format(queryFormat, word.replace("'", "''"));
			trimedWords.add(word);
			Cursor cur = null;
			try {
				cur = database_.rawQuery(query, null);
				cur.moveToFirst();
				// A word with no rows makes the intersection empty, so the search stops at once;
				// items_ and sections_ are already cleared, but words_ keeps its previous value.
				if (cur.getCount() == 0) {
					cur.close();
					return 0;
				}
				do {
					String key = cur.getString(0);
					String value = cur.getString(1);

					//- 1: Add elements to the dictionary newly
					if (loopCount == 1) {
						tmpProduct.put(key, value);
						
					//- 2-: If exist differnet element in the dictionary, remove them.
					} else {
						// Example: if the first word matched a.html and b.html and this word
						// matches b.html and c.html, only b.html is kept.
						if (product.containsKey(key)) {
							tmpProduct.put(key, value);
						}
					}
				} while (cur.moveToNext());
				cur.close();
				// Swapping in the survivors only after the whole cursor is read keeps the
				// containsKey check tied to the previous word's set.
				product.clear();
				product.putAll(tmpProduct);
				
				tmpProduct.clear();
			} catch (SQLException e) {
				if (cur != null) {
					cur.close();
				}
				return 0;
			}
		}
		
		// Empty when the query held no words, or when the words matched disjoint sets of files.
		if (product.size() != 0) {
			words_ = trimedWords;
			ArrayList<SearchModel> items = new ArrayList<SearchModel>();
			Iterator<String> i = product.keySet().iterator();
			while (i.hasNext()) {
				String filename = i.next();
				// Highlights every query word in the body kept from the last word's row.
				SpannableString colorUpText = searchEngine_.getColorUpString(product.get(filename), trimedWords);
				// Filenames with no page are dropped, so the returned count can be lower than
				// product.size().
				PageInterface page = bookManager_.pageForFilename(filename);
				if (page != null) {
					SearchModel model = new SearchModel(page, colorUpText);
					items.add(model);
				} else {
					Log.i("ERROR", "NOT REACHED");
				}
			}
			
			// Sorting by page number first lets the loop below group items by comparing each one
			// with the current chapter only.
			Collections.sort(items, new SearchModelComparator());
			NSMutableArray section = new NSMutableArray();
			
			if (items.size() == 0) {
				return 0;
			}
			// Consecutive items with equal chapters share one section; a chapter seen again after
			// a different one opens a new section, so chapters X, X, Y, X give sections X, Y, X.
			String chapter = items.get(0).chapter();
			for (SearchModel item : items) {
				if (chapter == null) {
					// An item without a chapter joins the group of the chapter that follows it.
					chapter = item.chapter();
					section.addObject(item);
				} else {
					if(chapter.equals(item.chapter())) {
						section.addObject(item);
					} else {
						sections_.addObject(new NSString(chapter));
						items_.addObject(section);
						section = new NSMutableArray();
						chapter = item.chapter();
						section.addObject(item);
					}
				}
			}
			// Flushes the last group, which the loop never closes itself.
			if (section.count() > 0) {
				sections_.addObject(new NSString(chapter));
				items_.addObject(section);
			}
			// Counts items over all sections, not the number of sections.
			return items.size();
		} else {
			return 0;
		}
	}
	
	/**
	 * Logs each chapter title followed by the titles of its pages, walking sections_ and items_ by
	 * the same index.
	 */
	private void dumpSections() {
		Log.i(TAG, "----section---");
		for (int i = 0; i < sections_.count(); ++i) {
			Log.i(TAG, "※" + ((NSString)sections_.objectAtIndex(i)).nativeString());
			for (int k = 0; k < ((NSMutableArray)items_.objectAtIndex(i)).count(); ++k) {
				Log.i(TAG, ((SearchModel)((NSMutableArray)items_.objectAtIndex(i)).objectAtIndex(k)).page().title());
			}
		}
		Log.i(TAG, "--------------");
	}
	
}
