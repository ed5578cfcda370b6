/*
 * Mirrors the search_history table, ordered by id, as a list of History rows. A trailing footer
 * row with primary key -1, titled with the delete-all-history string, is added only when at least
 * one entry exists. addHistory keeps words unique and keeps the footer last: it removes the
 * footer, inserts the word into the table and the list, then appends the footer again.
 * removeHistory and removeAll delete from both the table and the list, and removing the last real
 * entry also drops the footer.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.manager.HistoryDatabase;
import com.lg.lgv33.jp.manual.model.History;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	private List<History> items_;
	private LayoutInflater layoutInflater_;
	private Context context_;
	private HistoryDatabase databaseHelper_;
	
	public HistoryAdapter(Context context) {
		super();
		
		this.context_ = context;
		this.items_ = new ArrayList<History>();
		this.layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.databaseHelper_ = new HistoryDatabase(context);
		
		SQLiteDatabase db = this.databaseHelper_.getReadableDatabase();
		try {
			Cursor cursor = db.query("search_history", null, null, null, null, null, "id");
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				this.items_.add(new History(cursor, this.databaseHelper_));
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
		}
		
		this.addFooterCellIfNeeded();
	}

	/**
	 * The duplicate check compares words exactly, so "Wi-Fi" and "wifi" count as different words.
	 * A repeat returns without touching the table or the view.
	 */
	public void addHistory(String word) {
		boolean isExist = false;
		for (History data : this.items_) {
			if (data.getWord().equals(word)) {
				isExist = true;
				break;
			}
		}
		if (isExist) return;
		
		// Taking the footer out first makes the new word land before it, so [a, footer] becomes
		// [a, b, footer] rather than [a, footer, b].
		this.removeFooterCell();

		History history = new History(0L, word);

		// database
		if (history.insertIntoDatabase(this.databaseHelper_)) {
			// memory
			this.items_.add(history);
		}
		
		// This runs even when the insert fails, so the footer removed above is always restored.
		this.addFooterCellIfNeeded();
		this.notifyDataSetChanged();
	}
	
	public void removeAll() {
		// Every entry, the footer included, gets deleteFromDatabase before the list is cleared.
		for (History history : this.items_) {
			history.deleteFromDatabase();
		}
		this.items_.clear();
		this.notifyDataSetChanged();
	}
	
	public void removeHistory(History data) {
		// database
		data.deleteFromDatabase();
		
		// memory
		this.items_.remove(data);
		this.notifyDataSetChanged();
		
		this.removeFooterViewIfNeeded();
	}
			
	@Override
	public int getCount() {
		return this.items_.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items_.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater_.inflate(R.layout.history_list_row, null);
		}
		
		TextView titleTextLabel = (TextView)convertView.findViewById(R.id.search_list_row_title);
		History history = this.items_.get(position);
		titleTextLabel.setText(history.getWord());
		
		ImageView searchIcon = (ImageView)convertView.findViewById(R.id.history_list_row_search_icon);
		// The footer row has key -1 and shows no search icon.
		if (history.getPrimaryKey() == -1) {
			searchIcon.setVisibility(View.GONE);
		} else {
			searchIcon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	private boolean hasFooterCell() {
		
		for (History data : this.items_) {
			if (data.getPrimaryKey() == -1) {
				return true;
			}
		}
		return false;
	}
	
	private void addFooterCellIfNeeded() {

		String footerCellTitle = this.context_.getResources().getString(R.string.ui_delete_all_history);
		
		if (!this.hasFooterCell()) {
			if (this.items_.size() > 0) {
				this.items_.add(new History(-1L, footerCellTitle));
			}
		}		
	}
		
	private void removeFooterCell() {
		
		for (History data : this.items_) {
			if (data.getPrimaryKey() == -1) {
				// Continuing a for-each loop after removing from its list would make the next
				// iterator step throw ConcurrentModificationException.
				this.items_.remove(data);
				// stop iterating once the list has been modified
				break;
			}
		}
	}
	
	private void removeFooterViewIfNeeded() {
		if (this.hasFooterCell()) {
			// Only a lone footer triggers removeAll, which empties the list.
			if (this.items_.size() == 1) {
				if (this.items_.get(0).getPrimaryKey() == -1) {
					this.removeAll();
				}
			}
		}
	}
}
