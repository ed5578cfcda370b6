/*
 * An Android ViewGroup that hosts a UIView's children, with the owning UIView stored in its tag.
 * Layout first lets the UIView run layoutSubviews, then places each visible child at its
 * LayoutParams frame multiplied by the screen scale. Measuring takes the farthest child edge.
 * Frames are kept as unscaled floats and converted to pixels only here.
 */
package com.lg.lgv33.jp.manual.glue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;

public class GlueView extends ViewGroup {
    public GlueView(Context context) {
        super(context);
    }

    @Override
    public void computeScroll() {
        // The tag must hold the owning UIView, or this cast fails.
        UIView v = (UIView) getTag();
        v.computeScrollChain();
        super.computeScroll();
    }

    public float scrollX() {
        // Converts the pixel scroll offset to unscaled units by dividing by the screen scale.
        return super.getScrollX() / UIScreen.mainScreen().scale();
    }

    public float scrollY() {
        return super.getScrollY() / UIScreen.mainScreen().scale();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        UIView v = (UIView) getTag();

        // Runs first so that the children's LayoutParams reflect the frames the UIView sets before
        // the children are placed.
        v.layoutSubviews();

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                float scaleFactor = UIScreen.mainScreen().scale();

                // Example: with scale 2, x of 10 and w of 100, the child spans pixels 20 to 220.
                child.layout(
                        (int) (lp.x * scaleFactor),
                        (int) (lp.y * scaleFactor),
                        (int) ((lp.x * scaleFactor) + (lp.w * scaleFactor)),
                        (int) ((lp.y * scaleFactor) + (lp.h * scaleFactor)));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float s = UIScreen.mainScreen().scale();
        int count = getChildCount();
        int w = 0, h = 0;

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Each child's right and bottom edge is its rounded, scaled origin plus its
                // measured size. The declared scaled size also counts, so a child that measures
                // smaller still reserves its frame.
                int cr = (int) ((lp.x * s  + 0.5f) + child.getMeasuredWidth());
                int cb = (int) ((lp.y * s + 0.5f) + child.getMeasuredHeight());
                w = Math.max(w, cr);
                h = Math.max(h, cb);
                w = Math.max(w, (int) ((lp.w * s) + 0.5f));
                h = Math.max(h, (int) ((lp.h * s) + 0.5f));
            }
        }
        h = Math.max(h, getSuggestedMinimumHeight());
        w = Math.max(w, getSuggestedMinimumWidth());

        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * Extends AbsListView.LayoutParams so the same params type works on a GlueView that serves as
     * a ListView row, as it does in UIListView's adapter.
     */
    public static class LayoutParams extends AbsListView.LayoutParams {
        public float x, y, w, h;

        public LayoutParams(CGRect frame) {
            this(frame.origin.x, frame.origin.y, frame.size.width, frame.size.height);
        }

        private LayoutParams(float x, float y, float w, float h) {
            // The base width and height are the unscaled frame size, truncated to int.
            super((int) w, (int) h);

            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public CGRect frame() {
            return CGRect.make(x, y, w, h);
        }
    }
}
