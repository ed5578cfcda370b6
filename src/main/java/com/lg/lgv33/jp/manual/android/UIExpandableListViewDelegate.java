/*
 * Receives row taps as NSIndexPath values, and the expand and collapse of sections by index.
 */
package com.lg.lgv33.jp.manual.android;

import com.lg.lgv33.jp.manual.NSIndexPath;

public interface UIExpandableListViewDelegate {
	public void listViewDidSelectRowAtIndexPath(NSIndexPath indexPath);

	public void listViewDidExpandSection(int section);

	public void listViewDidCollapseSection(int section);
}
