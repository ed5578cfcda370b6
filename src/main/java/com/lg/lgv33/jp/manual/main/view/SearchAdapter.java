/*
 * Runs a keyword search over the doc table of a database the caller supplies and shows the hits as
 * chapter sections. searchForQueryFormat splits the input on whitespace, runs a LIKE match on body
 * for each word, and keeps only files that every word hits. The remaining files become SearchModel
 * rows with the words highlighted by SearchEngine, sorted by page number and cut into one
 * SearchSectionAdapter per run of equal chapters. clearResult empties the sections, and
 * currentWords returns the words of the last search that found something.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.manager.BookManager;
import com.lg.lgv33.jp.manual.manager.SearchEngine;
import com.lg.lgv33.jp.manual.model.PageInterface;
import com.lg.lgv33.jp.manual.model.SearchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SearchAdapter extends SectionAdapter {
	/**
	 * After String.format each doubled %% becomes a single %, so a word w gives body LIKE '%' ||
	 * 'w' || '%', a substring match.
	 */
	private static final String kMachSearchQueryFormat = "SELECT filename, "
			+ "body FROM doc " + "WHERE body LIKE '%%' || '%s' || '%%'";

	private Context context_;
	private LayoutInflater layoutInflater_;
	private SearchEngine searchEngine_;
	private BookManager contentsManager_;

	private static final String kIdentifer = "SearchHeaderListViewCell";

	private ArrayList<String> currentWords_;

	public SearchAdapter(Context context, BookManager manager) {
		context_ = context.getApplicationContext();
		layoutInflater_ = (LayoutInflater) context_
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchEngine_ = new SearchEngine();
		contentsManager_ = manager;
	}

	public void clearResult() {
		removeAllSections();
		notifyDataSetChanged();
	}

	@Override
	protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
		ListViewCell listViewCell = (ListViewCell)convertView;

	    // A recycled view is reused only when its identifier marks it as a header cell; otherwise
	    // a fresh header row is inflated.
	    if (convertView == null ||
	          listViewCell.getIdentifer() != kIdentifer) {
	      convertView = layoutInflater_.inflate(R.layout.list_section_header, null);
	    }
	    TextView titleTextLabel = (TextView) convertView.findViewById(R.id.list_section_header_text_view);
	    titleTextLabel.setText(caption);
	    return convertView;
	}


	/**
	 * Returns the hit count and refreshes the list whether or not anything was found.
	 */
	public int search(String word, SQLiteDatabase database) {
		int hit = searchForQueryFormat(kMachSearchQueryFormat, word, database);
		notifyDataSetChanged();
		return hit;
	}

	public ArrayList<String> currentWords() {
		return currentWords_;
	}

	private int searchForQueryFormat(String queryFormat, String words,
			SQLiteDatabase database) {

		// Splitting on single whitespace characters leaves empty tokens for runs of spaces; those
		// are skipped below.
		String[] splitWords = words.split("\\s");

		// extract files.
		Map<String, String> product = new HashMap<String, String>();
		Map<String, String> tmpProduct = new HashMap<String, String>();
		ArrayList<String> trimedWords = new ArrayList<String>();
		int loopCount = 0;
		for (String s : splitWords) {

			// trim word. if word is empty, then no search.
			String word = s.trim();
			// A token made only of a full-width space is skipped as well, since neither the split
			// nor trim() removes it.
			if (word.isEmpty() || word.equalsIgnoreCase(" ") || word.equalsIgnoreCase("　")) {
				continue;
			}
			loopCount++;
			// single quotes are doubled so the word stays inside the SQL string literal
			String query = String.format(queryFormat, word.replace("'", "''"));
			trimedWords.add(word);

			Cursor cur = null;
			try {
				cur = database.rawQuery(query, null);
				cur.moveToFirst();
				if (cur.getCount() == 0) {

					// ヒットしない語があれば検索結果なしとする。
					cur.close();
					return 0;
				}

				do {
					String key = cur.getString(0);
					String value = cur.getString(1);

					// The first counted word seeds the set with all its hits; each later word
					// keeps only files already in product, so after the loop product holds the
					// intersection, e.g. word 1 hits {a, b, c} and word 2 hits {b, c, d} gives {b,
					// c}.
					if (loopCount == 1) {
						tmpProduct.put(key, value);
					} else if (product.containsKey(key)) {
						// if product contains this file, set it to tmpProduct.
						tmpProduct.put(key, value);
					}
				} while (cur.moveToNext());
				cur.close();

				// product を tmpProduct のデータで置き換える。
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

		// The intersection can end up empty even when each word had hits, and the result is then
		// 0.
		if (product.size() != 0) {

			currentWords_ = trimedWords;
			ArrayList<SearchModel> items = new ArrayList<SearchModel>();

			Set<String> keys = product.keySet();
			for (String filename : keys) {
				String body = product.get(filename);
				SpannableString colorUpText = searchEngine_.getColorUpString(
						body, trimedWords);
				PageInterface page = contentsManager_
						.pageForFilename(filename);
				if (page != null) {
					SearchModel model = new SearchModel(page, colorUpText);
					items.add(model);
				} else {
					Log.i("ERROR", "NOT REACHED");
				}
			}

			// Sections below are cut from runs of equal chapter in this page order, so chapters A,
			// A, B, A give three sections.
			Collections.sort(items, new SearchModelComparator());

			ArrayList<SearchModel> sectionItems = new ArrayList<SearchModel>();
			if (items.size() == 0) {
				return 0;
			}

			String chapter = items.get(0).chapter();
			for (SearchModel item : items) {
				// While chapter is null, the item joins the current section and chapter is taken
				// from it.
				if (chapter == null) {
					chapter = item.chapter();
					sectionItems.add(item);
					continue;
				}
				if (chapter.equals(item.chapter())) {
					sectionItems.add(item);
				} else {
					addSection(chapter, new SearchSectionAdapter(context_,
							sectionItems));

					sectionItems = new ArrayList<SearchModel>();
					chapter = item.chapter();
					sectionItems.add(item);
				}
			}
			// The last run is never closed inside the loop, so it is added here.
			addSection(chapter,
					new SearchSectionAdapter(context_, sectionItems));
			createSectionIndexer();
			return items.size();
		}

		return 0;
	}

	public class SearchModelComparator implements Comparator<Object> {

		/**
		 * Orders by page number; if either page is null the pair counts as equal.
		 */
		public int compare(Object s, Object t) {
			int result = 0;

			PageInterface pageObj1 = ((SearchModel) s).page();
			PageInterface pageObj2 = ((SearchModel) t).page();
			if (pageObj1 != null && pageObj2 != null) {
				int page_1 = pageObj1.number();
				int page_2 = pageObj2.number();

				if (page_1 > page_2) {
					result = 1;
				} else if (page_1 < page_2) {
					result = -1;
				}
			}

			return result;
		}
	}
}
