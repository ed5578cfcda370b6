/*
 * Shows a horizontally paged strip that keeps a window of page views side by side inside the
 * scrolling container, up to three before and three after the current page, with the neighbours
 * peeking in at both edges. A DataSource supplies the page count and page views. A Delegate hears
 * of coming, finished and cancelled page changes, of slide starts and of views put in the reuse
 * queue. Taps on an edge strip, drags that start near an edge, and setCurrentPage all lead to
 * snapToScreen or a direct Scroller run. computeScrollChain drives the Scroller and, once it
 * stops, commits nextPage_ and lets onChangePage shift the window by one page. snapToScreen does
 * nothing until layoutSubviews has run, and an animated snap blocks further snaps until the next
 * layout.
 */
package com.lg.lgv33.jp.manual.main;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.CGSize;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSMutableArray;
import com.lg.lgv33.jp.manual.UIEvent;
import com.lg.lgv33.jp.manual.UIGestureRecognizer;
import com.lg.lgv33.jp.manual.UIGestureRecognizerState;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UITapGestureRecognizer;
import com.lg.lgv33.jp.manual.UITouch;
import com.lg.lgv33.jp.manual.UIView;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class UIPageView extends UIView {
    private static final String TAG = "UIPageViewController";
    /**
     * Width of the tap strip at each edge. With a page stride of width minus 3*kPageSpace, the
     * neighbouring pages show exactly this much on each side: for width 320 the previous page ends
     * at x=10 and the next starts at x=310.
     */
    static final float kPageKnobWidth = 10.f;
    /**
     * Gap between pages. Pages are width - 4*kPageSpace wide and placed kPageSpace apart, so one
     * page step in scroll offset is width - 3*kPageSpace.
     */
    static final float kPageSpace = 10.f;
    /**
     * Limit for the reuse queue. enqueueReusableView adds while the size is at most this, so the
     * queue can reach six views.
     */
    private static final int kNumberOfReusableViews = 5;
    private static final int kTouchStateInit = 0;
    private static final int kTouchStateScrolling = 1;
    /**
     * In pixels per second, since velocities come from computeCurrentVelocity(1000, ...). A faster
     * release moves one page whatever the drag distance.
     */
    private static final int kSnapVelocity = 1000;
    /**
     * Zero, so any horizontal distance from the touch-down point is enough to enable a slide.
     */
    private static final float kEnableSlideThreshold = 0.f;
    /**
     * Which edge the drag started on, kept in tapSide_.
     */
    private static final int kTapSizeLeft = 0;
    private static final int kTapSizeRight = 1;
    /**
     * Drag distance in points that moves a page when the release is slower than kSnapVelocity.
     */
    private static final int kPageChangeThreshold = 60;

    /**
     * The view for an index is given either an anchor name or a vertical offset; only the target
     * page gets a real value, the others get null or 0.
     */
    public interface DataSource {
        public int pageViewControllerNumberOfPages();
        public UIView pageViewControllerViewForIndex(int index, String anchor);
        public UIView pageViewControllerViewForIndex(int index, float offsetY);
    }

    /**
     * The page arguments are page indexes; on the first non-animated setCurrentPage, fromPage is
     * -1.
     */
    public interface Delegate {
        public void pageViewControllerDidEnqueueReusablePage(UIView reusuables);
        public void pageViewControllerWillChangePage(int page, int  toPage);
        public void pageViewControllerDidChangePage(int fromPage, int toPage);
        public void pageViewControllerDidCancelChangePage(int fromPage);
        public void pageViewControllerDidEnablePageSlide();
        public void pageViewControllerWillChangePageFromUserAction(int page, int toPage);
    }

    private Delegate delegate_;
    private DataSource dataSource_;
    /**
     * The window reaches this many pages before and after the current page, so at most seven views
     * are attached with the value 3 set in the constructor.
     */
    private int numberOfForwordPages_;
    private int numberOfBackwordPages_;
    /**
     * Its positions are in pixels, as every offset handed to it is multiplied by the UIScreen
     * scale.
     */
    protected Scroller scroller_;
    private int touchSlop_;
    private int maximumVelocity_;

    private VelocityTracker velocityTracker_;

    /**
     * -1 until the first setCurrentPage. nextPage_ is the target of a pending move, -1 when there
     * is none, and computeScrollChain resets it after committing.
     */
    private int currentPage_;
    private int nextPage_;
    private LinkedList<UIView> reusableViews_;
    /**
     * Maps page index to attached view; addPage and removePage keep it in step with the subviews.
     */
    private HashMap<Integer,UIView> viewsForIndexMap_;

    @SuppressLint("UseSparseArrays")
    public UIPageView(CGRect frame)
    {
        super(frame);

        this.glueView().setFocusable(false);
        this.glueView().setFocusableInTouchMode(false);

        currentPage_ = -1;
        nextPage_ = -1;

        enableSlide_ = false;
        scroller_  = new Scroller(MainActivity.context());
        ViewConfiguration configuration = ViewConfiguration.get(MainActivity.context());
        touchSlop_ = configuration.getScaledTouchSlop();
        maximumVelocity_ = configuration.getScaledMaximumFlingVelocity();

        numberOfBackwordPages_ = 3;
        numberOfForwordPages_ = 3;
        reusableViews_ = new LinkedList<UIView>();
        viewsForIndexMap_ = new HashMap<Integer,UIView>();

        // The recognizer names tapAction as a string, so the method name and this string must stay
        // in step.
        UITapGestureRecognizer tapRecognizer = new UITapGestureRecognizer(this, "tapAction");
        this.addGestureRecognizer(tapRecognizer);

        // Turns off child clipping so pages may draw beyond the container's bounds.
        this.glueView().setClipChildren(false);
    }

    public int currentPage() { return currentPage_; }
    public boolean isSliding() { return sliding_; }
    public void setDelegate(Delegate del) { delegate_ = del; }
    public void setDataSource(DataSource source) { dataSource_ = source; }

    /**
     * Hands out the oldest queued view first; null when empty, so the caller must build a fresh
     * view.
     */
    public UIView dequeueReusableView() {
        if(reusableViews_.isEmpty()) {
            return null;
        }
        else {
            return reusableViews_.removeFirst();
        }
    }

    /**
     * Views past the limit are dropped without the delegate hearing of them.
     */
    private void enqueueReusableView(UIView view)
    {
        if(reusableViews_.size() <= kNumberOfReusableViews)
        {
            reusableViews_.add(view);
            if(null != delegate_)
            {
                delegate_.pageViewControllerDidEnqueueReusablePage(view);
            }
        }
    }

    /**
     * Requires a data source; there is no null check here.
     */
    protected int numberOfPage() { return dataSource_.pageViewControllerNumberOfPages(); }

    /**
     * Besides setting the page, detaches every attached page into the reuse queue when a data
     * source exists, so the caller can rebuild the window from scratch.
     */
    private void setCurrentPageInternal(int page)
    {
        currentPage_ = page;

        if(null != dataSource_)
        {
            for(Object obj : subviews().objects())
            {
                UIView view = (UIView)obj;
                removePage(view);
                enqueueReusableView(view);
            }
        }
    }

    /**
     * Set when a Scroller run for a page change starts; computeScrollChain reads it to tell a
     * finished same-page animation (didChange) from a settle without one (cancel).
     */
    private boolean duringPageChangeAnimation_;
    /**
     * Becomes kTouchStateScrolling once a drag moves more than touchSlop_; only then does the
     * release choose a page.
     */
    private int touchState_ = kTouchStateInit;
    /**
     * Touch-down point; the drag distance at release is measured from it.
     */
    private PointF dragPoint_ = new PointF();
    private PointF lastMovePoint_ = new PointF();
    /**
     * True once the drag has moved away from its starting edge; reset on every release.
     */
    private boolean enableSlide_;

    /**
     * True while a page change is underway; touches are passed to the superclass and taps ignored
     * until onChangePage or computeScrollChain clears it.
     */
    private boolean sliding_ = false;
    /**
     * Set by layoutSubviews and cleared when an animation starts; snapToScreen acts only while it
     * is true.
     */
    private boolean isFinishLayoutSubview = false;

    /**
     * Moves to page, giving it contentOffset as its vertical offset. Non-animated, it rebuilds the
     * window around page and jumps. One page away, it animates via snapToScreen and scrolls the
     * target web view at once. Farther, it rebuilds the window around the target first and then
     * plays a short slide; since currentPage_ already equals page, computeScrollChain reports
     * didChange(page, page) at the end.
     */
    public void setCurrentPage(int page, boolean animated, float contentOffset) {

        if(currentPage_ != page)
        {
            int fromPage = currentPage_;

            if(!animated)
            {
                setCurrentPageInternal(page);

                // Loads pages page-3 through page+3, skipping indexes outside 0..count-1; page 1
                // of 10 loads pages 0 to 4.
                for(int i= currentPage_ - numberOfBackwordPages_ ; i <= currentPage_ + numberOfForwordPages_; i++)
                {
                    if(0 <= i && i < this.numberOfPage())
                    {
                        UIView view = dataSource_.pageViewControllerViewForIndex(i, i == page ? contentOffset : 0);
                        if(null != view)
                        {
                            this.addPage(view, i);
                        }
                    }
                }

                // Takes effect only after a layout pass; otherwise layoutSubviews sets the scroll
                // position.
                snapToScreen(page, false);
                if (null != delegate_) {
                    delegate_.pageViewControllerDidChangePage(fromPage, currentPage_);
                }
                return;
            }

            int diff = Math.abs(fromPage - page);
            if(diff == 1)
            {
                snapToScreen(page, true);
                if (contentOffset != 0) {
                    // The page view must be a UIManualWebView; any other view type makes this cast
                    // throw.
                    UIManualWebView currentView = (UIManualWebView)this.viewForIndex(page);
                    currentView.scrollToUsingJs(0,  (int)contentOffset);
                }
                return;
            }


            if(null != delegate_) {
                delegate_.pageViewControllerWillChangePage(fromPage, page);
            }

            sliding_ = true;
            setCurrentPageInternal(page);

            for(int i= currentPage_ - numberOfBackwordPages_ ; i <= currentPage_ + numberOfForwordPages_; i++)
            {
                if(0 <= i && i < this.numberOfPage())
                {
                    UIView view = dataSource_.pageViewControllerViewForIndex(i, i == page ? contentOffset : 0);
                    if(null != view)
                    {
                        this.addPage(view, i);
                    }
                }
            }

            // Long jumps are shortened: any diff above 3 becomes 2, so going from page 2 to page 9
            // slides two strides over 500 ms.
            if(diff > this.numberOfBackwordPages_)
            {
                diff = numberOfBackwordPages_ - 1;
            }
            // Slide distance is diff page strides, e.g. 2 * 290 = 580 points on a 320-point wide
            // view.
            final float width = (this.bounds().size.width - kPageSpace*3) * diff;

            if(fromPage - page > 0)
            {
                // right to left
                final float dummyFromX = (this.bounds().size.width - kPageSpace*3) * (numberOfBackwordPages_*2+1);
                this.glueView().scrollTo((int)(dummyFromX*UIScreen.mainScreen().scale()), 0);
                scroller_.setFinalX( (int)(dummyFromX*UIScreen.mainScreen().scale()) );
                this.glueView().invalidate();

                scroller_.startScroll( (int)(this.glueView().scrollX()*UIScreen.mainScreen().scale()), 0, (int)(width*UIScreen.mainScreen().scale()), 0, 250 * diff );
                this.glueView().invalidate();

                duringPageChangeAnimation_ = true;
                isFinishLayoutSubview = false;
            }
            else if(fromPage - page < 0)
            {
                // left to right
                this.glueView().scrollTo(0,0);
                scroller_.setFinalX(0);
                this.glueView().invalidate();

                scroller_.startScroll((int)(this.glueView().scrollX()*UIScreen.mainScreen().scale()), 0, (int)(width*UIScreen.mainScreen().scale()), 0, 250 * diff );
                this.glueView().invalidate();

                duringPageChangeAnimation_ = true;
                isFinishLayoutSubview =false;
            }

            // Lets computeScrollChain finish the move once the Scroller stops.
            nextPage_ = page;
        }
    }
    /**
     * Same steps as the offset variant, but the target page is given an anchor name and, on a
     * one-page move, jumps to that element id.
     */
    public void setCurrentPage(int page, boolean animated, String anchorName)
    {
        if(currentPage_ != page)
        {
            int fromPage = currentPage_;

            if(!animated)
            {
                setCurrentPageInternal(page);

                for(int i= currentPage_ - numberOfBackwordPages_ ; i <= currentPage_ + numberOfForwordPages_; i++)
                {
                    if(0 <= i && i < this.numberOfPage())
                    {
                        UIView view = dataSource_.pageViewControllerViewForIndex(i, i == page ? anchorName : null);
                        if(null != view)
                        {
                            this.addPage(view, i);
                        }
                    }
                }

                snapToScreen(page, false);
                if(null != delegate_)
                {
                    delegate_.pageViewControllerDidChangePage(fromPage, currentPage_);
                }
                return;
            }

            int diff = Math.abs(fromPage - page);
            if(diff == 1)
            {
                snapToScreen(page, true);
                if (anchorName != null) {
                    UIManualWebView currentView = (UIManualWebView)this.viewForIndex(page);
                    currentView.jumpToId(anchorName);
                }
                return;
            }


            if(null != delegate_)
            {
                delegate_.pageViewControllerWillChangePage(fromPage, page);
            }

            sliding_ = true;
            setCurrentPageInternal(page);

            for(int i= currentPage_ - numberOfBackwordPages_ ; i <= currentPage_ + numberOfForwordPages_; i++)
            {
                if(0 <= i && i < this.numberOfPage())
                {
                    UIView view = dataSource_.pageViewControllerViewForIndex(i, i == page ? anchorName : null);
                    if(null != view)
                    {
                        this.addPage(view, i);
                    }
                }
            }

            if(diff > this.numberOfBackwordPages_)
            {
                diff = numberOfBackwordPages_ - 1;
            }
            final float width = (this.bounds().size.width - kPageSpace*3) * diff;

            if(fromPage - page > 0)
            {
                // right to left
                final float dummyFromX = (this.bounds().size.width - kPageSpace*3) * (numberOfBackwordPages_*2+1);
                this.glueView().scrollTo((int)(dummyFromX*UIScreen.mainScreen().scale()), 0);
                scroller_.setFinalX( (int)(dummyFromX*UIScreen.mainScreen().scale()) );
                this.glueView().invalidate();

                scroller_.startScroll( (int)(this.glueView().scrollX()*UIScreen.mainScreen().scale()), 0, (int)(width*UIScreen.mainScreen().scale()), 0, 250 * diff );
                this.glueView().invalidate();

                duringPageChangeAnimation_ = true;
                isFinishLayoutSubview = false;
            }
            else if(fromPage - page < 0)
            {
                // left to right
                this.glueView().scrollTo(0,0);
                scroller_.setFinalX(0);
                this.glueView().invalidate();

                scroller_.startScroll((int)(this.glueView().scrollX()*UIScreen.mainScreen().scale()), 0, (int)(width*UIScreen.mainScreen().scale()), 0, 250 * diff );
                this.glueView().invalidate();

                duringPageChangeAnimation_ = true;
                isFinishLayoutSubview = false;
            }

            nextPage_ = page;
        }
    }

    public UIView viewForIndex(int index)
    {
        return viewsForIndexMap_.get(index);
    }
    public Collection<UIView> allViews()
    {
        // Returns the map's live values view, which changes as pages are added or removed.
        return viewsForIndexMap_.values();
    }
    public LinkedList<UIView> allReusableViews() { return reusableViews_; }

    /**
     * Appends as the last subview; callers add pages in ascending index so that subview order
     * matches page order, which layoutSubviews and onChangePage rely on.
     */
    public void addPage(UIView view, int index)
    {
        this.addSubview(view);
        viewsForIndexMap_.put(index, view);
    }
    /**
     * onChangePage uses position 0 to put an earlier page in front.
     */
    public void addPage(UIView view, int position, int index)
    {
        this.insertSubview(view, position);
        viewsForIndexMap_.put(index, view);
    }

    /**
     * Finds the view's index by scanning the map and drops that entry; the view is detached even
     * when it was not registered.
     */
    public void removePage(UIView view)
    {
        Integer index = -1;

        if(viewsForIndexMap_.containsValue(view))
        {
            final Set<Map.Entry<Integer, UIView>> entrySet = viewsForIndexMap_.entrySet();
            for(Map.Entry<Integer, UIView> entry : entrySet)
            {
                if(view.equals(entry.getValue()))
                {
                    index = entry.getKey();
                }
            }
            if(index != -1)
            {
                viewsForIndexMap_.remove(index);
            }
        }
        view.removeFromSuperView();
    }




    /**
     * Taps in the outer strip move one page left or right when such a page exists; ignored during
     * a page change.
     */
    public void tapAction(UIGestureRecognizer gesture)
    {
        if(sliding_)
        {
            return;
        }

        if(gesture.state() == UIGestureRecognizerState.Began)
        {
            CGPoint point = gesture.locationInView(this);

            if(point.x < kPageKnobWidth)
            {
                if(currentPage_ > 0)
                {
                    snapToScreen(currentPage_ - 1, true);
                }
            }
            else if(point.x > this.bounds().size.width - kPageKnobWidth)
            {
                if(currentPage_ < this.numberOfPage() - 1)
                {
                    snapToScreen(currentPage_ + 1, true);
                }
            }
        }
    }

    private boolean enableSlideMotion_;
    private int tapSide_;

    /**
     * Starts velocity tracking and records the touch point. Touches in the middle go to the
     * superclass for the page content. A touch within 20 points of an edge stays here and arms a
     * slide only if a page exists on that side, so x=5 on page 0 arms nothing.
     */
    @Override
    public void touchesBegan(Set<UITouch> touches, UIEvent event)
    {
        if(sliding_)
        {
            super.touchesBegan(touches, event);
            return;
        }

        if(null == velocityTracker_)
        {
            velocityTracker_ = VelocityTracker.obtain();
        }
        velocityTracker_.addMovement(event.event());

        // Multi-touch goes straight to the superclass.
        if(1 != touches.size())
        {
            super.touchesBegan(touches, event);
            return;
        }

        UITouch firstTouch = event.firstTouch();
        CGPoint point = firstTouch.locationInView(this);
        float x = point.x;
        float y = point.y;
        dragPoint_.set(x, y);
        lastMovePoint_.set(x, y);



        if((kPageKnobWidth*2 < x && x < this.bounds().size.width - kPageKnobWidth*2))
        {
            enableSlideMotion_ = false;
            super.touchesBegan(touches, event);
            return;
        }
        else
        {
            enableSlideMotion_ = false;
        }

        if(x < kPageKnobWidth * 2)
        {
            if(currentPage_ != 0)
            {
                tapSide_ = kTapSizeLeft;
                enableSlideMotion_ = true;
            }
        }
        else
        {
            if(currentPage_ != this.numberOfPage() - 1)
            {
                tapSide_ = kTapSizeRight;
                enableSlideMotion_ = true;
            }
        }
    }

    /**
     * Before a slide is enabled, waits for a mostly horizontal move away from the starting edge
     * (rightward from the left edge, leftward from the right) and then tells the delegate. After
     * that the container follows the finger, clamped so it never scrolls before 0 or past the last
     * page plus two gaps.
     */
    @Override
    public void touchesMoved(Set<UITouch> touches, UIEvent event)
    {
        if(sliding_)
        {
            super.touchesMoved(touches, event);
            return;
        }

        if(null == velocityTracker_)
        {
            velocityTracker_ = VelocityTracker.obtain();
        }
        velocityTracker_.addMovement(event.event());

        if(1 != touches.size())
        {
            super.touchesMoved(touches, event);
            return;
        }

        UITouch firstTouch = event.firstTouch();
        CGPoint point = firstTouch.locationInView(this);

        final float x = point.x;
        final float y = point.y;

        if(!enableSlideMotion_)
        {
            super.touchesMoved(touches, event);
            return;
        }

        if(!enableSlide_)
        {
            if(!scroller_.isFinished())
            {
                scroller_.abortAnimation();
            }

            final float dx = Math.abs(lastMovePoint_.x - x);
            final float dy = Math.abs(lastMovePoint_.y - y);
            if(dx>dy && Math.abs(dragPoint_.x - x) > kEnableSlideThreshold)
            {
                if(tapSide_ == kTapSizeLeft)
                {
                    if(dragPoint_.x - x < 0)
                    {
                        enableSlide_ = true;
                        if(null != delegate_)
                        {
                            delegate_.pageViewControllerDidEnablePageSlide();
                        }
                    }
                }
                else
                {
                    if(dragPoint_.x - x > 0)
                    {
                        enableSlide_ = true;
                        if(null != delegate_)
                        {
                            delegate_.pageViewControllerDidEnablePageSlide();
                        }
                    }
                }
            }
            lastMovePoint_.set(x,y);

            touchState_ = scroller_.isFinished() ? kTouchStateInit : kTouchStateScrolling;
            super.touchesMoved(touches, event);
            return;
        }

        // over flick threshold

        final int xDiff = (int)Math.abs(x - lastMovePoint_.x);
        // lastMovePoint_ changes only while scrolling, so small moves build up until their total
        // from the last followed point exceeds touchSlop_.
        final boolean xMoved = xDiff > touchSlop_;

        if(xMoved)
        {
            touchState_ = kTouchStateScrolling;
        }
        if(touchState_ == kTouchStateScrolling)
        {
            final int deltaX = (int)(lastMovePoint_.x - x);
            lastMovePoint_.set(x, y);

            final float scrollX = this.glueView().scrollX();
            if (deltaX < 0)
            {
                if(scrollX > 0)
                {
                    // The finger moved right, so scroll left, but no further than back to 0.
                    final int availableToScroll = (int)Math.max(-scrollX, deltaX * UIScreen.mainScreen().scale());
                    this.glueView().scrollBy(availableToScroll, 0);
                }
            }
            else if(deltaX > 0)
            {
                final View lastChild = this.glueView().getChildAt(this.glueView().getChildCount() - 1);
                // Room left to scroll right: the last child's right edge plus two gaps, minus what
                // is already scrolled and visible.
                final float availableToScroll = lastChild.getRight()+kPageSpace+kPageSpace-scrollX-this.glueView().getWidth();

                if(availableToScroll > 0)
                {
                    this.glueView().scrollBy((int)Math.min(availableToScroll, deltaX * UIScreen.mainScreen().scale()), 0);
                }
            }
        }
    }

    /**
     * Returns false, letting the superclass handle the event, during a page change, with more than
     * one touch, or when no edge drag was armed. Otherwise it consumes the event, picks a page and
     * resets the touch state.
     */
    public boolean touchEndedAndCanceled(Set<UITouch> touches, UIEvent event) {
        if(sliding_)
        {
            return false;
        }

        if(null == velocityTracker_)
        {
            velocityTracker_ = VelocityTracker.obtain();
        }
        velocityTracker_.addMovement(event.event());

        if(1 != touches.size())
        {
            return false;
        }

        if(!enableSlideMotion_)
        {
            return false;
        }

        // A slide that was enabled but never reached the scrolling state counts as cancelled.
        if(enableSlide_)
        {
            if(touchState_ != kTouchStateScrolling) {
                if (null != delegate_) {
                    delegate_.pageViewControllerDidCancelChangePage(currentPage_);
                }
            }
        }
        enableSlide_ = false;

        if(touchState_ == kTouchStateScrolling)
        {
            final VelocityTracker tracker = velocityTracker_;
            // Velocity in pixels per second, capped at the system fling maximum.
            tracker.computeCurrentVelocity(1000, maximumVelocity_);
            final int velocityX = (int) tracker.getXVelocity();
            final int velocityY = (int) tracker.getYVelocity();

            // On a mainly horizontal fling, a velocity above 1000 (finger moving right) goes back
            // a page and one below -1000 goes forward; slower releases fall back to drag distance.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if(velocityX > kSnapVelocity && currentPage_ > 0)
                {
                    snapToScreen(currentPage_ - 1, true);
                }
                else if(velocityX < -kSnapVelocity && currentPage_ < this.numberOfPage() - 1)
                {
                    snapToScreen(currentPage_ + 1, true);
                }
                else
                {
                    // Positive diff means the finger moved left: touch-down at 310 and last point
                    // at 200 give 110 > 60, so the next page.
                    final float diff = dragPoint_.x - lastMovePoint_.x;
                    if(diff > kPageChangeThreshold && currentPage_ < this.numberOfPage() - 1 )
                    {
                        snapToScreen(currentPage_ + 1, true);
                    }
                    else if (diff < -kPageChangeThreshold && currentPage_ > 0)
                    {
                        snapToScreen(currentPage_ - 1, true);
                    }
                    else
                    {
                        snapToScreen(currentPage_, true);
                    }
                }
            }
            else {
                final float diff = dragPoint_.x - lastMovePoint_.x;

                if (diff > kPageChangeThreshold && currentPage_ < this.numberOfPage() - 1) {
                    snapToScreen(currentPage_ + 1, true);
                } else if (diff < -kPageChangeThreshold && currentPage_ > 0) {
                    snapToScreen(currentPage_ - 1, true);
                } else {
                    snapToScreen(currentPage_, true);
                }
            }
            // The tracker is recycled only after a scrolling release; other releases keep it for
            // the next touch.
            if (null != velocityTracker_) {
                velocityTracker_.recycle();
                velocityTracker_ = null;
            }
        }


        touchState_ = kTouchStateInit;

        return true;
    }

    @Override
    public void touchesEnded(Set<UITouch> touches, UIEvent event)
    {
        if(!touchEndedAndCanceled(touches, event))
        {
            super.touchesEnded(touches, event);
        }
    }

    @Override
    public void touchesCancelled(Set<UITouch> touches, UIEvent event)
    {
        if(!touchEndedAndCanceled(touches, event))
        {
            super.touchesCancelled(touches, event);
        }
    }

    /**
     * Computes the target offset in window slots. The window starts at page 0 until the current
     * page passes 3, after which the current page sits in slot 3. Moving forward goes to slot 4 or
     * slot nextPage_, moving back to slot 2 or slot nextPage_, and staying goes to slot 3 or its
     * own slot.
     */
    public void snapToScreen(int page, boolean animated)
    {
        if(isFinishLayoutSubview) {
            if (currentPage_ != page && null != delegate_) {

                delegate_.pageViewControllerWillChangePage(currentPage_, page);
                // sliding_ is set only inside the delegate check, so without a delegate a snap
                // does not block touches.
                sliding_ = true;
            }

            nextPage_ = page;
            // With width 320 the stride is 290: page 5 to 6 gives slot 4, 1160; page 1 to 2 gives
            // 580.
            final float appropriateScrollX = nextPage_ * (this.bounds().size.width - kPageSpace * 3);

            float scrollX;

            if (nextPage_ > currentPage_) {
                if (nextPage_ > numberOfBackwordPages_) {
                    // 1 page right scroll
                    scrollX = (numberOfBackwordPages_ + 1) * (this.bounds().size.width - kPageSpace * 3);
                } else {
                    scrollX = appropriateScrollX;
                }
            } else if (nextPage_ < currentPage_) {
                if (nextPage_ >= numberOfBackwordPages_) {
                    // 1page left scroll
                    scrollX = (numberOfBackwordPages_ - 1) * (this.bounds().size.width - kPageSpace * 3);
                } else {
                    scrollX = appropriateScrollX;
                }
            } else {
                if (nextPage_ > numberOfBackwordPages_) {
                    // original;
                    scrollX = numberOfBackwordPages_ * (this.bounds().size.width - kPageSpace * 3);
                } else {
                    scrollX = appropriateScrollX;
                }
            }

            final float dx = scrollX - this.glueView().scrollX();

            if (animated) {
                // Animates from the current offset over 200 ms; clearing isFinishLayoutSubview
                // makes further snaps do nothing until the next layout.
                scroller_.startScroll((int)(this.glueView().scrollX()*UIScreen.mainScreen().scale()), 0, (int)(dx*UIScreen.mainScreen().scale()), 0, 200);

                duringPageChangeAnimation_ = true;
                isFinishLayoutSubview = false;
            } else {
                // Jumps directly and records the same X as the Scroller's end point.
                this.glueView().scrollTo((int) (scrollX * UIScreen.mainScreen().scale()), 0);
                scroller_.setFinalX((int) (scrollX * UIScreen.mainScreen().scale()));
            }
            this.glueView().invalidate();
        }
    }

    /**
     * After a move of one page, shifts the window. Going forward drops the leftmost page and
     * appends toPage+3; going back drops the rightmost page and prepends toPage-3, each only where
     * those pages exist. Then clears sliding_ and reports didChange.
     */
    private void onChangePage(int fromPage, int toPage)
    {
        final NSMutableArray subviews = this.subviews();

        if(fromPage < toPage)
        {
            int position = 0;

            // Near the start no page has left the window yet, so it only fills the window up to
            // seven pages; a null view from the data source is skipped.
            if(toPage <= numberOfBackwordPages_)
            {
                final int n = subviews.count();
                if(n < numberOfBackwordPages_ + numberOfForwordPages_ + 1)
                {
                    UIView view = dataSource_.pageViewControllerViewForIndex(toPage + numberOfForwordPages_, null);
                    if(null != view)
                    {
                        this.addPage(view, toPage + numberOfForwordPages_);
                    }
                }
            }
            else if(toPage < this.numberOfPage() - numberOfBackwordPages_)
            {
                // With 10 pages, 3 to 4 drops page 0 and adds page 7. From 7 to 8, 8 is not below
                // 7, so only the leftmost page is dropped, as no page 11 exists.
                UIView view = (UIView)subviews.objectAtIndex(position);
                this.removePage(view);
                enqueueReusableView(view);

                view = dataSource_.pageViewControllerViewForIndex(toPage + numberOfForwordPages_, null);
                if(null != view)
                {
                    this.addPage(view, toPage + numberOfForwordPages_);
                }
            }
            else
            {
                UIView view = (UIView)subviews.objectAtIndex(position);
                this.removePage(view);
                enqueueReusableView(view);
            }
        }
        else  // toPage < fromPage
        {
            final int n = subviews().count();
            // Mirror image going back: the rightmost page is dropped once it lies past toPage + 3,
            // and toPage - 3 goes in at position 0 so that subview order stays page order.
            if(toPage < numberOfBackwordPages_)
            {
                // No earlier page exists to prepend; the rightmost page (toPage+4) is dropped only
                // when it exists.
                if(toPage < this.numberOfPage() - numberOfForwordPages_ - 1)
                {
                    int position = subviews.count() - 1;
                    UIView view = (UIView)subviews.objectAtIndex(position);
                    this.removePage(view);
                    enqueueReusableView(view);
                }
            }
            else if(toPage < this.numberOfPage() - numberOfForwordPages_ - 1)
            {
                // With 10 pages, 6 to 5 drops page 9 and puts page 2 first. From 8 to 7 the else
                // branch only prepends page 4, while fewer than seven pages are attached.
                int position = subviews.count() - 1;
                UIView view = (UIView)subviews.objectAtIndex(position);
                this.removePage(view);
                enqueueReusableView(view);

                view = dataSource_.pageViewControllerViewForIndex(toPage - numberOfBackwordPages_, null);
                if(null != view)
                {
                    this.addPage(view, 0, toPage - numberOfBackwordPages_);
                }
            }
            else
            {
                if(n < numberOfBackwordPages_ + numberOfForwordPages_ + 1)
                {
                    UIView view = dataSource_.pageViewControllerViewForIndex(toPage - numberOfBackwordPages_, null);
                    if(null != view)
                    {
                        this.addPage(view, 0, toPage - numberOfBackwordPages_);
                    }
                }
            }
        }

        sliding_ = false;
        if(null != delegate_)
        {
            delegate_.pageViewControllerDidChangePage(fromPage, toPage);
        }
    }

    /**
     * While the Scroller runs, copies its pixel position to the container and requests a redraw.
     * Once it stops with a move pending, commits nextPage_. A real change goes to onChangePage.
     * The same page reports didChange(page, page) if an animation ran and a cancel otherwise.
     */
    @Override
    public void computeScrollChain()
    {
        if (scroller_.computeScrollOffset())
        {
            this.glueView().scrollTo(scroller_.getCurrX(), scroller_.getCurrY());
            this.glueView().postInvalidate();
        }
        else if(nextPage_ != -1)
        {
            int fromPage = currentPage_;
            currentPage_ = nextPage_;

            if(fromPage != currentPage_)
            {
                duringPageChangeAnimation_ = false;
                this.onChangePage(fromPage, currentPage_);
            }
            else {
                setNeedsDisplay();
                if(duringPageChangeAnimation_)
                {
                    duringPageChangeAnimation_ = false;
                    sliding_ = false;

                    if(null != delegate_)
                    {
                        delegate_.pageViewControllerDidChangePage(currentPage_, currentPage_);
                    }
                }
                else if(null != delegate_)
                {
                    delegate_.pageViewControllerDidCancelChangePage(currentPage_);
                }
            }
            nextPage_ = -1;
        }
    }


    /**
     * Matches the page width used in layoutSubviews.
     */
    public CGSize viewSize() { return new CGSize(this.bounds().size.width - kPageSpace*4, this.bounds().size.height); }

    /**
     * Places pages left to right from x=20, each width-40 wide with 10-point gaps. Only the view
     * whose tag equals currentPage_ takes touches, so page views are expected to carry their index
     * as tag. Then scrolls to the current page's slot, min(currentPage_, 3) strides, and enables
     * snapToScreen.
     */
    @Override
    public synchronized void layoutSubviews()
    {
        float x = kPageSpace * 2;


        for(Object obj : subviews().objects())
        {
            final UIView view = (UIView)obj;

            if(view.tag() == currentPage_)
            {
                // visible page
                view.setUserInteractionEnabled(true);
            }
            else
            {
                // invisible page
                view.setUserInteractionEnabled(false);
            }

            final float width = this.bounds().size.width - kPageSpace*4;
            final int height = (int)this.bounds().size.height;

            view.setFrame(CGRect.make(x, 0, width, height));

            x += kPageSpace + width;
        }

        final float offset;
        if(currentPage_ < numberOfBackwordPages_)
        {
            // Page 1 gives 290; page 6 gives 3 * 290 = 870, as the current page then sits in slot
            // 3.
            offset = currentPage_ * (this.bounds().size.width - kPageSpace * 3);
        }
        else
        {
            offset = numberOfBackwordPages_ * (this.bounds().size.width - kPageSpace * 3);
        }

        this.glueView().scrollTo((int)(offset*UIScreen.mainScreen().scale()), 0);
        scroller_.setFinalX( (int)(offset*UIScreen.mainScreen().scale()) );

        isFinishLayoutSubview = true;
    }
}
