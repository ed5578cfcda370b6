/*
 * Builds a vertically tabbed index view. At construction it reads the top-level rows (parent=0) of
 * the index_menu table in menu.sqlitedb into topItems_. setupTabs then turns each of those rows
 * into one tab, backed by a ListView whose IndexNameAdapter lists that row's entries. Tapping a
 * row that has contents passes its contents id to the delegate. setupTabs must run after the
 * tab_controller view and the numbered list views exist, and setActiveTabIndex must be called
 * before it for the chosen tab to be shown first.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.android.UIAndroidTabController;
import com.lg.lgv33.jp.manual.manager.IndexNameAdapter;
import com.lg.lgv33.jp.manual.model.MenuModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexView extends RelativeLayout implements
		UIAndroidTabController.Delegate {

	private List<MenuModel> topItems_;
	private UIAndroidTabController tabController_;
	/**
	 * Index of the tab shown first; it is read only inside setupTabs.
	 */
	private int activeTabIndex_ = 0;

	public interface Delegate {
		void indexViewDidSelectContents(IndexView indexView, String contentsId);
	}

	private Delegate delegate_;

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initListTopItems();
	}

	public IndexView(Context context) {
		this(context, null);
	}

	public UIAndroidTabController getTabController() {
		return tabController_;
	}

	public void setActiveTabIndex(int index) {
		activeTabIndex_ = index;
	}

	/**
	 * Maps tab positions 0 to 29 onto the 30 list views in the layout; for example, tab 4 gives
	 * tab_content_list_view_05. Any other index gives -1.
	 */
	private int listViewIdForTabIndex(int tabIndex) {
		switch (tabIndex) {
		case 0:
			return R.id.tab_content_list_view_01;
		case 1:
			return R.id.tab_content_list_view_02;
		case 2:
			return R.id.tab_content_list_view_03;
		case 3:
			return R.id.tab_content_list_view_04;
		case 4:
			return R.id.tab_content_list_view_05;
		case 5:
			return R.id.tab_content_list_view_06;
		case 6:
			return R.id.tab_content_list_view_07;
		case 7:
			return R.id.tab_content_list_view_08;
		case 8:
			return R.id.tab_content_list_view_09;
		case 9:
			return R.id.tab_content_list_view_10;
		case 10:
			return R.id.tab_content_list_view_11;
		case 11:
			return R.id.tab_content_list_view_12;
		case 12:
			return R.id.tab_content_list_view_13;
		case 13:
			return R.id.tab_content_list_view_14;
		case 14:
			return R.id.tab_content_list_view_15;
		case 15:
			return R.id.tab_content_list_view_16;
		case 16:
			return R.id.tab_content_list_view_17;
		case 17:
			return R.id.tab_content_list_view_18;
		case 18:
			return R.id.tab_content_list_view_19;
		case 19:
			return R.id.tab_content_list_view_20;
		case 20:
			return R.id.tab_content_list_view_21;
		case 21:
			return R.id.tab_content_list_view_22;
		case 22:
			return R.id.tab_content_list_view_23;
		case 23:
			return R.id.tab_content_list_view_24;
		case 24:
			return R.id.tab_content_list_view_25;
		case 25:
			return R.id.tab_content_list_view_26;
		case 26:
			return R.id.tab_content_list_view_27;
		case 27:
			return R.id.tab_content_list_view_28;
		case 28:
			return R.id.tab_content_list_view_29;
		case 29:
			return R.id.tab_content_list_view_30;

		default:
			return -1;
		}
	}

	private void initListTopItems() {
		topItems_ = new ArrayList<MenuModel>();
		// Opens the database read-only; try-with-resources closes both the cursor and the
		// database. Any error is only printed, leaving topItems_ holding whatever rows were read
		// before it.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity
					.context().getDatabasePath("menu.sqlitedb").getPath(),
					null, (SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY));

			Cursor cur = db.query("index_menu", new String[] { "id", "parent",
					"position", "hierarchy", "title", "indexer", "has_contents",
					"has_child", "contents_id" }, "parent=0", null, null, null,
					null)) {

			cur.moveToFirst();

			do {

				// Column positions follow the projection: 0 id, 1 parent, 2 position, 3 hierarchy,
				// 4 title, 5 indexer, 6 has_contents, 7 has_child, 8 contents_id. The phonetic
				// argument is null, and each of the two flags is true only when the stored value
				// is 1.
				MenuModel model = new MenuModel(cur.getInt(0), cur.getInt(1),
						cur.getInt(2), cur.getInt(3), cur.getString(4), null,
						cur.getString(5), (cur.getInt(6)) == 1,
						(cur.getInt(7)) == 1, cur.getString(8), MenuModel.kDatabaseTypeIndex);
				topItems_.add(model);

			} while (cur.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setupTabs() {
		tabController_ = (UIAndroidTabController) findViewById(R.id.tab_controller);
		tabController_
				.setTabOrientation(UIAndroidTabController.TabOrientation.TabOrientationVertical);
		tabController_.setMargin(9);

		int i = 0;

		// One database handle is shared by every adapter built in the loop and is closed after the
		// last tab is added. An exception ends the loop and is printed, keeping the tabs added so
		// far.
		Iterator<MenuModel> itr = topItems_.iterator();
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity
					.context().getDatabasePath("menu.sqlitedb").getPath(),
					null, (SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY));

			while (itr.hasNext()) {
				MenuModel menuData = itr.next();

				ListView listView = (ListView) findViewById(this
						.listViewIdForTabIndex(i));
				// An empty StateListDrawable draws nothing, so rows show no selection highlight.
				listView.setSelector(new StateListDrawable());
				listView.setVerticalScrollBarEnabled(false);
				listView.setFastScrollEnabled(false);
	
				IndexNameAdapter adapter = new IndexNameAdapter(
						MainActivity.context(), db, "index_menu",
						menuData.getPrimaryKey());
				adapter.createIndexer();
				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int index, long id) {
						ListView listView = (ListView) adapterView;
						IndexNameAdapter adapter = (IndexNameAdapter) listView
								.getAdapter();
						MenuModel data = (MenuModel) adapter.getItem(index);

						if (data.hasContents()) {
							// The delegate must be set before a content row is tapped.
							IndexView.this.delegate_
									.indexViewDidSelectContents(IndexView.this,
											data.getContentsId());
						}
					}
				});

				UIAndroidTabController.TabItem tab = new UIAndroidTabController.TabItem(i,
						menuData.getTitle(), listView);
				// The first tab is the start tab, and the tab with no successor is the end tab;
				// with a single top item, both apply.
				setTabValue(tab, i == 0, !itr.hasNext());

				tabController_.addTabSpec(tab);

				i++;
			}

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Applied after all tabs are added, so the stored index refers to an existing tab.
		tabController_.setCurrentTabIndex(activeTabIndex_);
		tabController_.showActiveView();
		tabController_.setDelegate(this);
	}

	private void setTabValue(UIAndroidTabController.TabItem tab, boolean isStartTab,
			boolean isEndTab) {
		// For a single tab both the start and end branches run, so the end background and end
		// expand size replace the start background.
		switch (tabController_.getTabOrientation()) {
		case TabOrientationVertical: {
			if (isStartTab) {
				tab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_start));
				tab.setDrawStartExpandSize(8);
			}
			if (isEndTab) {
				tab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_end));
				tab.setDrawEndExpandSize(14);
			}
			// Active expand sizes scale with screen density: a density of 2.0 gives 10 and 20
			// pixels. The horizontal case uses a fixed 10 instead.
			final float scale = MainActivity.context().getResources()
					.getDisplayMetrics().density;
			tab.setDrawStartExpandSizeWhenActive((int) (5 * scale));
			tab.setDrawEndExpandSizeWhenActive((int) (10 * scale));
		}
			break;
		case TabOrientationHorizontal: {
			if (isStartTab) {
				tab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_land_start));
				tab.setDrawStartExpandSize(10);
			}
			if (isEndTab) {
				tab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_land_end));
				tab.setDrawEndExpandSize(10);
			}
			tab.setDrawStartExpandSizeWhenActive(10);
			tab.setDrawEndExpandSizeWhenActive(10);
		}
			break;
		default:
			break;
		}
	}

	public Delegate getDelegate() {
		return delegate_;
	}

	public void setDelegate(Delegate delegate) {
		delegate_ = delegate;
	}

	@Override
	public void tabControllerDidSelectTab(int tabId) {
	}
}
