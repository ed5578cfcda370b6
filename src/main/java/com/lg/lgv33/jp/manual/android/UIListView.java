/*
 * Displays sectioned rows in an Android ListView by flattening the sections into one sequence of
 * positions. The adapter counts an optional header slot plus the rows of each section, maps each
 * flat position back to a row and section, and asks the data source or delegate for that
 * position's view. Whether a header exists is decided by calling the delegate's header method with
 * a null recycled view, so the count and the mapping must call it the same way. Each row is shown
 * through its UIView's GlueView, and taps go to the delegate.
 */
package com.lg.lgv33.jp.manual.android;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSIndexPath;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;

public class UIListView extends UIView {
    private ListView listView_;

    private UIListViewAdapter adapter_;
    private UIListViewDataSource dataSource_;
    private UIListViewDelegate delegate_;

    private static final String TAG = "UIListView";

    public UIListView(CGRect frame) {
        super(frame);

        listView_ = new ListView(MainActivity.context());
        // A transparent selector hides the ListView's own press highlight, so any selection look
        // has to come from the row views themselves.
        listView_.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView_.setLayoutParams(new GlueView.LayoutParams(bounds()));
        this.adapter_ = new UIListViewAdapter();
        this.listView_.setAdapter(adapter_);

        this.glueView().addView(listView_);
    }

    public void setDelegate(UIListViewDelegate delegate) {
        if (this.delegate_ != delegate) {
            this.delegate_ = delegate;
            // The listener reads delegate_ at tap time, so clearing the delegate later stops
            // callbacks. It passes the flat ListView position as the row with section 0, without
            // mapping it through indexPathForIndex.
            this.listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (UIListView.this.delegate_ != null) {
                        UIListView.this.delegate_.didSelectRowAtIndex(new NSIndexPath(i, 0));
                    }
                }
            });
        }
    }

    public void setDataSource(UIListViewDataSource ds) {
        if (dataSource_ != ds) {
            dataSource_ = ds;
            // Only a different data source triggers a reload; setting the same one again does
            // nothing.
            reloadData();
        }
    }

    public void reloadData() {
        // Makes the ListView query getCount again and rebuild the visible rows; call this after
        // the data source's counts change.
        adapter_.notifyDataSetChanged();
    }

    private class UIListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: section 0 with a header and 2 rows, plus section 1 with no header and 3
            // rows, gives 1 + 2 + 3 = 6 positions.
            int cnt = 0;

            if (dataSource_ == null) {
                cnt = 0;
            } else {
                for (int i=0; i<dataSource_.numberOfSectionsInListView(UIListView.this); ++i) {
                    // Asking with a null conv only tests whether the section has a header; it must
                    // agree with indexPathForIndex. Without a delegate no section has a header.
                    if (delegate_ != null && delegate_.viewForHeaderInSection(i, null) != null) {
                        ++cnt;
                    }
                    cnt += dataSource_.numberOfRowsInSection(UIListView.this, i);
                }
            }

            return cnt;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            boolean enabled = true;

            // Without both a data source and a delegate, no position can be tapped; otherwise only
            // header positions (row -1) are disabled.
            if (dataSource_ == null || delegate_ == null) {
                enabled = false;
            } else {
                NSIndexPath indexPath = indexPathForIndex(position);

                enabled = indexPath.row() != -1;
            }

            return enabled;
        }

        @Override
        public View getView(int position, View conv, ViewGroup parent) {
            UIView cell;
            NSIndexPath indexPath = indexPathForIndex(position);
            // Row -1 is how indexPathForIndex marks a section header.
            boolean isSection = indexPath.row() == -1;

            if (isSection) {
                Log.i(TAG, "section cell=" + indexPath.section());

                cell = delegate_.viewForHeaderInSection(indexPath.section(), conv);
                // Headers get a fixed height of 30, while rows take their height from the data
                // source; both get the list's width multiplied by the screen scale.
                cell.setFrame(CGRect.make(0, 0, bounds().size.width * UIScreen.mainScreen().scale(), 30));
            } else {
                cell = dataSource_.cellForRowAtIndexPath(indexPath, conv);
                cell.setFrame(CGRect.make(0, 0, bounds().size.width * UIScreen.mainScreen().scale(), dataSource_.heightForRowAtIndexPath(UIListView.this, indexPath)));
            }

            return cell.glueView();
        }

        /**
         * Walks the sections in order, counting the header slot and then each row, and returns
         * (row, section) for the matching flat index, with row -1 for a header. With the getCount
         * example, index 0 is the section 0 header, index 1 is row 0 of section 0, and index 3 is
         * row 0 of section 1. An index at or past the count yields null.
         */
        public NSIndexPath indexPathForIndex(int index) {
            int cnt = 0;
            int row = 0;
            int section = 0;

            for (int i=0; i<dataSource_.numberOfSectionsInListView(UIListView.this); ++i) {
                row = 0;
                section = i;

                if (delegate_ != null && delegate_.viewForHeaderInSection(i, null) != null) {
                    if (cnt == index) {
                        row = -1;
                        return new NSIndexPath(row, section);
                    }

                    ++cnt;
                }

                for (int j=0; j<dataSource_.numberOfRowsInSection(UIListView.this, i); ++j) {
                    if (cnt == index) {
                        return new NSIndexPath(row, section);
                    }

                    ++cnt;
                    ++row;
                }
            }

            return null;
        }
    }
}
