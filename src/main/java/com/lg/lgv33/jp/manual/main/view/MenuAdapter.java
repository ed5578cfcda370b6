/*
 * Builds an expandable menu from the read-only SQLite file menu.sqlitedb, reading the table named
 * at construction. init() turns each row with parent 0 into a group and flattens its children into
 * that group's child list, along with the children of any child flagged has_child; the list stays
 * empty until init() has run. The view callbacks then read only the in-memory groups_, drawing
 * group rows with an expand arrow and indenting rows whose hierarchy is 2. indexPathForPage maps a
 * page back to its position in that list.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.NSIndexPath;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.model.MenuModel;
import com.lg.lgv33.jp.manual.model.PageInterface;

import java.util.ArrayList;

public class MenuAdapter extends BaseExpandableListAdapter {

	/**
	 * These sizes go to TextView.setTextSize(float), so they are in scaled pixels; the indent
	 * constant is in density units and is turned into pixels with scale_ in getChildView.
	 */
	static final float kTitleFontSize = 18;
	static final float kSubTitleFontSize = 17;
	static final float kIndentPadding = 18;

	private LayoutInflater layoutInflater_;

	private ArrayList<ExpandableListGroup> groups_;

	/**
	 * Scaled density of the display, read once at construction; it multiplies kIndentPadding to
	 * give pixels.
	 */
	final float scale_;

	private Context context_;
	private String tableName_;

	public MenuAdapter(Context context, ExpandableListView listView, String tableName) {

		super();
		tableName_ = tableName;
		scale_ = context.getResources().getDisplayMetrics().scaledDensity;
		context_ = context;
		layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		groups_ = new ArrayList<ExpandableListGroup>();

	}

	/**
	 * Rebuilds groups_ from scratch on each call; with no top-level rows it returns with groups_
	 * empty and without notifying the list.
	 */
	public void init() {

		SQLiteDatabase database = SQLiteDatabase.openDatabase(
				context_.getDatabasePath("menu.sqlitedb").getPath(), null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
						| SQLiteDatabase.OPEN_READONLY);
		groups_.clear();
		Cursor cur = database.query(tableName_, new String[] { "id", "parent",
				"position", "hierarchy", "title", "has_contents", "has_child",
				"contents_id" }, "parent=0", null, null, null, null);

		// Rows come back in whatever order the query gives, as no ORDER BY is passed; the position
		// column is loaded but not used for sorting.
		cur.moveToFirst();
		if (cur.getCount() == 0) {
			cur.close();
			database.close();
			return;
		}
		do {
			ExpandableListGroup group = new ExpandableListGroup(cur.getInt(0),
					cur.getInt(1), cur.getInt(2), cur.getInt(3),
					cur.getString(4), null, null, cur.getInt(5) == 1,
					cur.getInt(6) == 1, cur.getString(7),
					MenuModel.databaseTypeForTableName(tableName_));

			Cursor childCur = database.query(tableName_, new String[] { "id",
					"parent", "position", "hierarchy", "title",
					"has_contents", "has_child", "contents_id" },
					"parent=" + group.getPrimaryKey(), null, null, null, null);
			childCur.moveToFirst();
			// The getCount check stops an empty result from being read, because moveToFirst leaves
			// no row then; the loop otherwise ends when moveToNext passes the last row.
			while (childCur.getCount() != 0) {
				MenuModel child = new MenuModel(childCur.getInt(0),
						childCur.getInt(1), childCur.getInt(2),
						childCur.getInt(3), childCur.getString(4), null, null,
						childCur.getInt(5) == 1, childCur.getInt(6) == 1,
						childCur.getString(7),
						MenuModel.databaseTypeForTableName(tableName_));
				group.addChild(child);

				// Grandchildren are appended right after their parent, so a group with child A
				// (having A1, A2) and child B ends up as A, A1, A2, B; levels deeper than this are
				// not read.
				if (child.hasChild()) {
					Cursor subChildCur = database.query(tableName_,
							new String[] { "id", "parent", "position",
									"hierarchy", "title", "has_contents",
									"has_child", "contents_id" },
							"parent=" + child.getPrimaryKey(), null, null,
							null, null);
					subChildCur.moveToFirst();
					while (subChildCur.getCount() != 0) {

						MenuModel subChild = new MenuModel(
								subChildCur.getInt(0), subChildCur.getInt(1),
								subChildCur.getInt(2), subChildCur.getInt(3),
								subChildCur.getString(4), null, null,
								subChildCur.getInt(5) == 1,
								subChildCur.getInt(6) == 1,
								subChildCur.getString(7),
								MenuModel.databaseTypeForTableName(tableName_));
						group.addChild(subChild);

						if (!subChildCur.moveToNext()) {
							break;
						}
					}

					subChildCur.close();

				}

				if (!childCur.moveToNext()) {
					break;
				}
			}
			childCur.close();

			groups_.add(group);
		} while (cur.moveToNext());

		cur.close();
		database.close();
		notifyDataSetChanged();
	}

	/**
	 * Scans every child of every group for the page's primary key and returns the first match as
	 * (index within its group, group index); group rows themselves are not matched, and null means
	 * no match.
	 */
	public NSIndexPath indexPathForPage(PageInterface page) {
		for (ExpandableListGroup group : groups_) {
			for (MenuModel menu : group.children()) {
				if (menu.getPrimaryKey() == page.primaryKey()) {
					return new NSIndexPath(group.children().indexOf(menu),
							groups_.indexOf(group));

				}
			}
		}
		return null;
	}

	@Override
	public boolean hasStableIds() {
		// Every id returned below is 0, so ids cannot be stable.
		return false;
	}

	@Override
	public int getGroupCount() {
		return groups_.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups_.get(groupPosition).children().size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groups_.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A group without children yields null instead of an index error.
		return (groups_.get(groupPosition).children().size() == 0) ? null
				: groups_.get(groupPosition).children().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater_.inflate(
					R.layout.expandable_list_parent_row, null);
		}

		TextView titleTextLabel = (TextView) convertView.findViewById(R.id.expandable_list_parent_title_text_view);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.expandable_parent_image_view);
		// The arrow is set on every bind because a recycled row still shows the image from its
		// last use.
		imageView.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_right);
		// ExpandableListGroup is used here as a MenuModel, only for its title.
		MenuModel menu = groups_.get(groupPosition);
		titleTextLabel.setText(menu.getTitle());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater_.inflate(R.layout.expandable_list_child_row, null);
		}

		TextView titleTextLabel = (TextView) convertView.findViewById(R.id.expandable_list_child_title_text_view);
		MenuModel menu = groups_.get(groupPosition).children().get(childPosition);


		// Rows with hierarchy 2 get the smaller font and a left indent; with scaledDensity 2.0, 18
		// * 2.0 + 0.5 = 36.5 truncates to 36 px. The else branch resets both, so a recycled
		// indented row does not keep its indent.
		if (menu.getHierarchy() == 2) {
			int pixelSize = (int) (kIndentPadding * scale_ + 0.5f);
			titleTextLabel.setTextSize(kSubTitleFontSize);
			titleTextLabel.setPadding(pixelSize, 0, 0, 0);
		} else {
			titleTextLabel.setTextSize(kTitleFontSize);
			titleTextLabel.setPadding(0, 0, 0, 0);
		}
		titleTextLabel.setText(menu.getTitle());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
