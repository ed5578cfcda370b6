/*
 * Supplies UIExpandableListView with section and row counts, header heights, and header and row
 * views. Each view call receives the list's recycled convertView, and the header call also
 * receives the section's expanded state.
 */
package com.lg.lgv33.jp.manual.android;

import android.view.View;

import com.lg.lgv33.jp.manual.NSIndexPath;
import com.lg.lgv33.jp.manual.UIView;

public interface UIExpandableListViewDataSource {
	public float listViewHeightForHeaderAtSection(
			UIExpandableListView listView, int section);

	public UIView expandableListViewHeaderViewForSection(
			NSIndexPath indexPath, View convertView, boolean isExpanded);

	public UIView expandableListViewCellForRowAtIndexPath(
			NSIndexPath indexPath, View convertView);

	public float listViewHeightForRowAtIndexPath(UIExpandableListView listView,
			NSIndexPath indexPath);

	public int expandableListViewNumberOfRows(int sectionId);
	
	public int expandableListViewNumberOfSection();
}
