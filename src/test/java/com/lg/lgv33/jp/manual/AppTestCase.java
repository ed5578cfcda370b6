package com.lg.lgv33.jp.manual;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.glue.GlueView;
import com.lg.lgv33.jp.manual.main.UIBottomToolbar;
import com.lg.lgv33.jp.manual.main.UIManualViewController;
import com.lg.lgv33.jp.manual.main.UIPageSliderView;
import com.lg.lgv33.jp.manual.main.UITopToolbar;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android does (Application glue.Main from the manifest, then MainActivity)
 * and sends it taps and keys as a user would. The host draws no frames, so frame() advances the
 * clock and lets every view compute its scroll as a drawn frame would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Starts the app and taps the quick guide away. */
    protected void startPastTheQuickGuide() {
        start();
        tap(manual().modalViewController().view());
    }

    /** Ends the running app, as leaving it does. */
    protected void stop() {
        controller.pause().stop().destroy();
    }

    protected UIManualViewController manual() {
        return (UIManualViewController) activity.window().rootViewController();
    }

    protected UIPageSliderView slider() {
        return find(UIPageSliderView.class);
    }

    protected UIButton topButton(int index) {
        return (UIButton) find(UITopToolbar.class).subviews().objectAtIndex(index);
    }

    protected UIButton bottomButton(int index) {
        return (UIButton) find(UIBottomToolbar.class).subviews().objectAtIndex(index);
    }

    /** Opens the menu-list popup with its button. */
    protected ListPopupWindow openMenuList() {
        tap(bottomButton(1));
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Taps a row of the popup; the popup closes. */
    protected void chooseRow(ListPopupWindow popup, int row) {
        ListView list = popup.getListView();
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
        assertFalse(popup.isShowing());
    }

    /** The titles of a list's rows as shown. */
    protected static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.list_row_title)).getText().toString());
        }
        return titles;
    }

    /** The message of the dialog showing. */
    protected static String question() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    /** Taps a button of the latest dialog. */
    protected void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** Every UIView of the given class in the window, in tree order. */
    protected <T extends UIView> List<T> findAll(Class<T> type) {
        return findAll(type, activity.window());
    }

    /** Every UIView of the given class under the view, the view included, in tree order. */
    protected <T extends UIView> List<T> findAll(Class<T> type, UIView under) {
        List<T> found = new ArrayList<T>();
        collect(under, type, found);
        return found;
    }

    protected <T extends UIView> T find(Class<T> type) {
        return find(type, activity.window());
    }

    protected <T extends UIView> T find(Class<T> type, UIView under) {
        List<T> found = findAll(type, under);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends UIView> void collect(UIView view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (NSObject child : view.subviews().objects()) {
            collect((UIView) child, type, found);
        }
    }

    /** Where a point of the view lies on the screen, in pixels. */
    protected float[] screenPoint(UIView view, float x, float y) {
        CGPoint p = activity.window().convertPointFromView(new CGPoint(x, y), view);
        float scale = UIScreen.mainScreen().scale();
        return new float[] { p.x * scale, p.y * scale + UIScreen.mainScreen().statusBarHeight() };
    }

    protected void tap(UIView view) {
        tapAt(view, view.bounds().size.width / 2, view.bounds().size.height / 2);
    }

    protected void tapAt(UIView view, float x, float y) {
        float[] p = screenPoint(view, x, y);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        settle();
    }

    /** Holds a finger on the view for a second and a bit, then lifts it. */
    protected void longPress(UIView view) {
        float[] p = screenPoint(view, view.bounds().size.width / 2, view.bounds().size.height / 2);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        passRealTime(1300);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        settle();
    }

    /** Drags a finger across the view from one point to another, in points of the view. */
    protected void drag(UIView view, float fromX, float fromY, float toX, float toY) {
        float[] from = screenPoint(view, fromX, fromY);
        float[] to = screenPoint(view, toX, toY);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 5; i++) {
            idle(16);
            touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5);
        }
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
        settle();
    }

    /**
     * Touches an Android view of the host at a point of its own, in pixels. The host's native views sit
     * at their place in the window (the layer's own views are touched with the status-bar offset by tap()).
     */
    protected void touchNative(int action, View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(action, at[0] + x, at[1] + y);
    }

    /** Holds a finger on the middle of an Android view for the given time, then lifts it. */
    protected void pressNative(View view, long holdMillis) {
        touchNative(MotionEvent.ACTION_DOWN, view, view.getWidth() / 2f, view.getHeight() / 2f);
        idle(holdMillis);
        touchNative(MotionEvent.ACTION_UP, view, view.getWidth() / 2f, view.getHeight() / 2f);
        settle();
    }

    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void pressKey(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The layer's timers and delayed calls wait on threads of their own, on the real clock: this
     * lets that much real time pass, drawing frames and running what they post to the main looper.
     */
    protected void passRealTime(long millis) {
        for (long waited = 0; waited < millis; waited += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            frame();
        }
    }

    /** One drawn frame: 16 ms pass and every view computes its scroll. */
    protected void frame() {
        idle(16);
        computeScroll(activity.getWindow().getDecorView());
    }

    private static void computeScroll(View view) {
        if (view instanceof GlueView) {
            view.computeScroll();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                computeScroll(group.getChildAt(i));
            }
        }
    }

    /** Lets animations, timers and scrolls run out (about a second of frames). */
    protected void settle() {
        for (int i = 0; i < 60; i++) {
            frame();
        }
    }
}
