/*
 * Loads every row of the "bookmark" table, ordered by id, into an in-memory list of Bookmark
 * objects and shows each as a list row. After loading, it appends one extra footer row whose
 * primary key is -1 and whose title is the delete-all string, but only when at least one bookmark
 * exists. The footer is drawn without the ribbon icon, and it is dropped along with everything
 * else once deleting leaves it alone. Callers use reload to resync from the database, and
 * removeItem or removeAll to delete rows from both the table and the list.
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
import com.lg.lgv33.jp.manual.manager.BookmarkDatabase;
import com.lg.lgv33.jp.manual.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {

	private Context context_;
	private LayoutInflater layoutInflater_;
	private List<Bookmark> items_;
	private BookmarkDatabase databaseHelper_;

	public BookmarkAdapter(Context context) {
		super();
		this.context_ = context;
		this.layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items_ = new ArrayList<Bookmark>();
		this.databaseHelper_ = new BookmarkDatabase(context);
		
		SQLiteDatabase db = this.databaseHelper_.getReadableDatabase();
		try {
			// An empty table gives a cursor that is already after last once moved to first, so the
			// loop adds nothing and no footer follows.
			Cursor cursor = db.query("bookmark", null, null, null, null, null, "id");
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				this.items_.add(new Bookmark(cursor, this.databaseHelper_));
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
		}
		
		this.addFooterCellIfNeeded();
	}
	
	public void reload() {
		this.items_.clear();

		SQLiteDatabase db = this.databaseHelper_.getReadableDatabase();
		try {
			Cursor cursor = db.query("bookmark", null, null, null, null, null, "id");
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				this.items_.add(new Bookmark(cursor, this.databaseHelper_));
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
		}

		this.addFooterCellIfNeeded();
		this.notifyDataSetChanged();
	}

	/**
	 * Deletes the row from the table first, then the list entry. When only the footer is left, for
	 * example [B1, footer] after removing B1, removeAll clears the list and notifies a second
	 * time.
	 */
	public void removeItem(Bookmark data) {
		// database
		data.deleteFromDatabase();
		
		// memory
		this.items_.remove(data);
		this.notifyDataSetChanged();
		
		this.removeFooterCellIfNeeded();
	}

	public void removeAll() {
		// Runs deleteFromDatabase on every entry, the footer row included, before emptying the
		// list.
		for (Bookmark bookmark : this.items_) {
			bookmark.deleteFromDatabase();
		}
		this.items_.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items_.size();
	}

	@Override
	public Object getItem(int index) {
		return this.items_.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The list position doubles as the id, so ids shift whenever a row above is removed.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.layoutInflater_.inflate(R.layout.bookmark_list_row, null);
		}

		TextView titleTextLabel = (TextView)convertView.findViewById(R.id.list_row_title);
		Bookmark bookmark = this.items_.get(index);
		titleTextLabel.setText(bookmark.getTitle());
		
		ImageView ribbonImageView = (ImageView)convertView.findViewById(R.id.bookmark_list_ribbon);
		// Key -1 marks the footer row, which has no ribbon.
		if (bookmark.getPrimaryKey() == -1) {
			ribbonImageView.setVisibility(View.GONE);
		} else {
			ribbonImageView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Footer detection scans the whole list for key -1 rather than checking only the last slot.
	 */
	public boolean hasFooterCell() {
		
		for (Bookmark data : this.items_) {
			if(data.getPrimaryKey() == -1) {
				return true;
			}
		}
		return false;
	}
	
	private void addFooterCellIfNeeded() {
		
		String footerCellTitle = this.context_.getResources().getString(R.string.ui_delete_all_bookmark);
		
		// The two checks keep the footer unique and keep an empty list empty.
		if (!this.hasFooterCell()) {
			if (this.items_.size() > 0) {
				this.items_.add(new Bookmark(-1L, footerCellTitle, "delete_all"));
			}
		}
	}
	
	private void removeFooterCellIfNeeded() {
		if (this.hasFooterCell()) {
			if (this.items_.size() == 1) {
				if (this.items_.get(0).getPrimaryKey() == -1) {
					this.removeAll();
				}
			}
		}
	}
}
