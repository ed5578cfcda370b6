/*
 * Callbacks UIListView uses to count sections and rows, build each row's view from a recycled
 * Android view, and size each row.
 */
package com.lg.lgv33.jp.manual.android;

import android.view.View;

import com.lg.lgv33.jp.manual.NSIndexPath;
import com.lg.lgv33.jp.manual.UIView;

public interface UIListViewDataSource {
    int numberOfRowsInSection(UIListView tableView, int section);
    int numberOfSectionsInListView(UIListView listView);
    UIView cellForRowAtIndexPath(NSIndexPath indexPath, View conv);
    float heightForRowAtIndexPath(UIListView listView, NSIndexPath indexPath);
}
