/*
 * Inflates view_index, sizes it to the view's bounds in pixels, sets up its tabs and adds it to
 * the glue view. As IndexView's delegate, it receives each contents id chosen in the index and
 * forwards it to its own delegate, giving itself rather than the inner IndexView as the source.
 */
package com.lg.lgv33.jp.manual.main.view;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;

/**
 * Hosts the inflated IndexView, sets up its tabs and relays its selection to the delegate.
 */
public class UIIndexView extends UIView implements IndexView.Delegate {
    private IndexView indexView_;

    private Delegate delegate_;

    public UIIndexView(CGRect frame) {
        super(frame);

        indexView_ = (IndexView) MainActivity.mainActivity().
                getLayoutInflater().inflate(R.layout.view_index, null);
        // Bounds times the screen scale gives the frame in pixels.
        indexView_.setLayoutParams(new GlueView.LayoutParams(CGRect.make(
                0.0f, 0.0f,
                bounds().size.width * UIScreen.mainScreen().scale(),
                bounds().size.height * UIScreen.mainScreen().scale())));
        indexView_.setupTabs();
        indexView_.setDelegate(this);
        this.glueView().addView(indexView_);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate_ = delegate;
    }

    public interface Delegate {
        void indexViewDidSelectContents(UIIndexView indexView, String contentsId);
    }

    @Override
    public void indexViewDidSelectContents(IndexView indexView, String contentsId) {
        // When no delegate is set, the selection is dropped.
        if (delegate_ != null) {
            delegate_.indexViewDidSelectContents(this, contentsId);
        }
    }
}
