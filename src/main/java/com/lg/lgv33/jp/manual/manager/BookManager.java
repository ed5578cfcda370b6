/*
 * Loads the manual's page list once from the bundled read-only SQLite menu database and answers
 * lookups by page number or by file name. The constructor opens the database and calls build,
 * which appends pages to pages_ in ascending page order and tags each page with the title of its
 * top-level chapter. Page numbers used here are 1-based positions in that list. Only the
 * current-page accessors are synchronized.
 */
package com.lg.lgv33.jp.manual.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lg.lgv33.jp.manual.NSStringUtility;
import com.lg.lgv33.jp.manual.model.Page;
import com.lg.lgv33.jp.manual.model.PageInterface;

import java.util.ArrayList;

public class BookManager implements BookManagerInterface {
	private ArrayList<PageInterface> pages_;
	private PageInterface currentPage_;

	private SQLiteDatabase database_;

	public BookManager(final Context context) {
		pages_ = new ArrayList<PageInterface>();
		// NO_LOCALIZED_COLLATORS opens the file without setting up locale collators; the file must
		// already exist under that name at the app's database path.
		this.database_ = SQLiteDatabase.openDatabase(context.getDatabasePath("menu.sqlitedb").getPath(), null, SQLiteDatabase.OPEN_READONLY
            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    this.build();
	}

	@Override
	public synchronized void setCurrentPage(final PageInterface page) {
		this.currentPage_ = page;
	}

	@Override
	public synchronized void setCurrentPage(final int page) {
		// Goes through pageForNumber, so a number outside 1..numberOfPages sets the current page
		// to null.
		this.currentPage_ = this.pageForNumber(page);
	}

	@Override
	public synchronized PageInterface currentPage() {
		return this.currentPage_;
	}

	public void build() {
    Cursor cur = null;
    Cursor parentCursol = null;
    try {
      // Rows with page 0 or less are left out, and ORDER BY page makes list position n-1 hold the
      // n-th page.
      cur = this.database_.rawQuery("SELECT id, title, contents_id, page, parent FROM menu WHERE page > 0 ORDER BY page", null);
      
      cur.moveToFirst();
      do {
        int primaryKey = cur.getInt(0);
        String title = cur.getString(1);
        String filename = cur.getString(2);
        int number = cur.getInt(3);
        PageInterface child = new Page(primaryKey, title, filename, number);
        this.pages_.add(child);

        int parent = cur.getInt(4);
        if (parent >= 0) {
          // One extra query per page fetches the parent's own parent and title; it is closed again
          // before the next row.
          parentCursol = this.database_.rawQuery("SELECT id, parent, title FROM menu WHERE id=" + parent, null);
          parentCursol.moveToFirst();

          // A parent at the top level (parent == 0) is a chapter
          if (parentCursol.getInt(1) == 0) {
            child.setChapter(parentCursol.getString(2));
          }
          parentCursol.close();
        }
      } while (cur.moveToNext());
      cur.close();
    }
    catch (Exception e) {
      // Any failure stops the walk, but pages added before it stay in pages_.
      e.printStackTrace();
      // Closing a cursor twice does nothing, so one closed in the loop may be closed again here.
      if (parentCursol != null) {
        parentCursol.close();
      }
      if (cur != null) {
        cur.close();
      }
    }
  }

	@Override
	public int numberOfPages() {
		return this.pages_.size();
	}

	@Override
	public PageInterface pageForFilename(final String filename_) {
		if (filename_ != null) {
			// Drops any #fragment and any directory part before comparing, e.g.
			// "html/p12.html#top" becomes "p12.html"; the match ignores case, the first page found
			// wins, and no match gives null.
			String[] components = filename_.split("#");
			String filename = NSStringUtility.lastPathComponent(components[0]);

			for (PageInterface page : this.pages_) {
				if (page.filename().equalsIgnoreCase(filename)) {
					return page;
				}
			}
		}
		return null;
	}

	@Override
	public PageInterface pageForNumber(int number) {
		PageInterface pi = null;
		if (number >= 1 && number <= this.numberOfPages()) {
			// 1-based: number 1 is pages_.get(0), and anything out of range gives null.
			pi = this.pages_.get(number - 1);
    }
		return pi;
	}

	@Override
	public PageInterface howtoPage() {
	return null;
	}
}
