/*
 * Inflates view_bookmark at the view's size in pixels and adds it to the glue view, together with
 * a centred white label of the same frame. The ListView then shows that label whenever the adapter
 * has no rows. Taps and long presses on rows are forwarded to the delegate as Bookmark objects.
 * reloadData, removeAll and removeBookmark pass straight through to the adapter, which owns the
 * data.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;
import com.lg.lgv33.jp.manual.model.Bookmark;

/**
 * Bookmark list of view_bookmark over a BookmarkAdapter. The adapter's last row (primary key -1)
 * is the delete-all row; an empty list shows msg_empty_bookmark_list instead.
 */
public class UIBookmarkView extends UIView {
    private View layoutView_;
    private ListView listView_;
    private TextView emptyView_;
    private BookmarkAdapter adapter_;

    private Delegate delegate_;

    public UIBookmarkView(CGRect frame) {
        super(frame);

        // Bounds are in points; multiplying them by the screen scale gives pixels, so a 320 by 400
        // bounds at scale 2 gives a 640 by 800 frame.
        CGRect layoutFrame = CGRect.make(
                0.0f, 0.0f,
                bounds().size.width * UIScreen.mainScreen().scale(),
                bounds().size.height * UIScreen.mainScreen().scale());

        layoutView_ = MainActivity.mainActivity().
                getLayoutInflater().inflate(R.layout.view_bookmark, null);
        layoutView_.setLayoutParams(new GlueView.LayoutParams(layoutFrame));
        this.glueView().addView(layoutView_);

        // ListView shows this view instead of itself while the adapter is empty.
        emptyView_ = new TextView(MainActivity.context());
        emptyView_.setText(R.string.msg_empty_bookmark_list);
        emptyView_.setTextColor(Color.WHITE);
        emptyView_.setGravity(Gravity.CENTER);
        // The same frame lets the label cover exactly the area of the list it stands in for.
        emptyView_.setLayoutParams(new GlueView.LayoutParams(layoutFrame));
        this.glueView().addView(emptyView_);

        listView_ = (ListView) layoutView_.findViewById(R.id.list_view);
        adapter_ = new BookmarkAdapter(MainActivity.context());
        listView_.setAdapter(adapter_);
        // With this set, the ListView toggles the visibility of the label and of itself as the
        // adapter's count changes between zero and more.
        listView_.setEmptyView(emptyView_);

        listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the delete-all row reaches the delegate too, as a Bookmark with primary
                // key -1, so the delegate has to tell that row apart.
                if (delegate_ != null) {
                    delegate_.bookmarkViewDidSelectBookmark(UIBookmarkView.this,
                            (Bookmark) adapter_.getItem(position));
                }
            }
        });

        listView_.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Bookmark bookmark = (Bookmark) adapter_.getItem(position);
                // The delete-all row is not a bookmark, so a long press on it is left as a tap.
                if (bookmark.getPrimaryKey() == -1) {
                    return false;
                }
                if (delegate_ != null) {
                    delegate_.bookmarkViewDidLongClickBookmark(UIBookmarkView.this, bookmark);
                }
                // Returning true consumes the press, even when no delegate is set, so no tap
                // follows the long press.
                return true;
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.delegate_ = delegate;
    }

    public void reloadData() {
        // The adapter re-reads its rows; the empty label follows from the new count.
        adapter_.reload();
    }

    public void removeAll() {
        adapter_.removeAll();
    }

    public void removeBookmark(Bookmark bookmark) {
        adapter_.removeItem(bookmark);
    }

    public interface Delegate {
        void bookmarkViewDidSelectBookmark(UIBookmarkView view, Bookmark bookmark);
        void bookmarkViewDidLongClickBookmark(UIBookmarkView view, Bookmark bookmark);
    }
}
