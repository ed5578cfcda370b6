/*
 * Shows an Android ExpandableListView inside a UIView. An inner adapter takes its counts and views
 * from a UIExpandableListViewDataSource. Group clicks are handled here so that opening one group
 * closes the group recorded in expandedGroupIndex_. Expand, collapse and row taps are passed to a
 * UIExpandableListViewDelegate. Setting the data source reloads the list.
 */
package com.lg.lgv33.jp.manual.android;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSIndexPath;
import com.lg.lgv33.jp.manual.NSSelector;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;

public class UIExpandableListView extends UIView {

	@SuppressWarnings("unused")
	private static final String TAG = "UIExpandableListView";

	private UIExpandableListViewAdapter adapter_;

	private UIExpandableListViewDelegate delegate_;
	private UIExpandableListViewDataSource dataSource_;
	private ExpandableListView listView_;
	/**
	 * Holds the last expanded group, or -1 after the open group is collapsed by a click.
	 */
	private int expandedGroupIndex_;

	private class UIExpandableListViewAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// With no data source the list reports zero groups and rows, so no header or row views
			// are requested.
			return dataSource_ == null ? 0 : dataSource_
					.expandableListViewNumberOfSection();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return dataSource_ == null ? 0 : dataSource_
					.expandableListViewNumberOfRows(groupPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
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
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final UIView view = dataSource_.expandableListViewHeaderViewForSection(
					new NSIndexPath(0, groupPosition),
					convertView, isExpanded);
			// The header width is the view's bounds width times the screen scale. The height comes
			// from listViewHeightForHeaderAtSection. Row views keep the size the data source gave
			// them.
			view.setFrame(CGRect.make(0, 0, bounds().size.width
					* UIScreen.mainScreen().scale(), dataSource_
					.listViewHeightForHeaderAtSection(
							UIExpandableListView.this, groupPosition)));
			return view.glueView();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final UIView view = dataSource_
					.expandableListViewCellForRowAtIndexPath(new NSIndexPath(
							childPosition, groupPosition), convertView);
			return view.glueView();
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	public UIExpandableListView(CGRect frame) {
		super(frame);
		setupListView();
		adapter_ = new UIExpandableListViewAdapter();
		listView_.setAdapter(adapter_);
		// A null indicator removes the default expand and collapse arrow.
		listView_.setGroupIndicator(null);
		glueView().addView(listView_);
	}

	public void reloadData() {
		adapter_.notifyDataSetChanged();
	}

	@Override
	public void setFrame(CGRect frame) {
		super.setFrame(frame);
		listView_.setLayoutParams(new GlueView.LayoutParams(bounds()));
	}

	private void setupListView() {
		listView_ = new ExpandableListView(MainActivity.context());
		listView_.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView_.setLayoutParams(new GlueView.LayoutParams(bounds()));
		listView_.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});
		listView_.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				if (delegate_ != null)
					delegate_.listViewDidCollapseSection(groupPosition);
			}
		});
		listView_.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// The scroll that puts the expanded header at the top is posted after a 0.01
				// delay.
				performSelectorOnMainThread(new NSSelector() {
					@Override
					public void invoke() {
						listView_.setSelectionFromTop(groupPosition, 0);
					}
				}, false, 0.01f);

				expandedGroupIndex_ = groupPosition;
				if (delegate_ != null)
					delegate_.listViewDidExpandSection(groupPosition);
			}
		});
		// Only one group stays expanded at a time
		listView_.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (listView_.isGroupExpanded(groupPosition)) {
					listView_.collapseGroup(groupPosition);
					expandedGroupIndex_ = -1;
				} else {
					// Example: group 2 is open and group 5 is clicked. Group 2 is collapsed, then
					// group 5 is expanded, and the expand listener records 5.
					if (expandedGroupIndex_ != -1
							&& expandedGroupIndex_ != groupPosition) {
						listView_.collapseGroup(expandedGroupIndex_);
					}
					listView_.expandGroup(groupPosition);
				}
				// Returning true stops the list's own toggle, so the code above alone decides the
				// state.
				return true;
			}
		});
		listView_.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if (delegate_ != null)
					delegate_.listViewDidSelectRowAtIndexPath(new NSIndexPath(
							childPosition, groupPosition));
				// Returning false leaves the click to the list's default handling after the
				// delegate is told.
				return false;
			}
		});
	}

	public void setDelegate(UIExpandableListViewDelegate delegate) {
		delegate_ = delegate;
	}

	public void setDataSource(UIExpandableListViewDataSource dataSource) {
		dataSource_ = dataSource;
		// Reloads at once, so the new source's counts and views replace the old ones.
		reloadData();
	}
}
