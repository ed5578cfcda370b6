/*
 * Checks that text zoom reaches every page the slider holds and survives a stop and start, whether
 * it is set by the bottom font button or by a two-finger pinch. The pinch helpers build raw
 * MotionEvents: twoFingersMove puts one finger at the view's middle and a second above it, then
 * moves the second; pinch then lifts both. fingers packs the given points into one event and
 * dispatches it to the activity.
 */
package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIView;

import org.junit.Test;

/** Text size by the font button and by a pinch. */
public class TextZoomTest extends AppTestCase {

    private void assertZoomOnEveryPage(UIPageSliderView slider, int zoom) {
        // On an empty slider the loop would pass without checking anything.
        assertFalse(slider.allViews().isEmpty());
        for (UIView view : slider.allViews()) {
            assertEquals(zoom, ((UIManualWebView) view).textZoom());
        }
    }

    @Test
    public void fontButtonCyclesTheZoomOnEveryPageAndLaterPagesAndTheNextStartKeepIt() {
        startPastTheQuickGuide();
        UIPageSliderView slider = slider();
        UIButton font = bottomButton(2);
        // Each tap moves on to the next size in a round of 125, 75 and 100; the fourth value shows
        // that the round starts over.
        int[] cycle = { 125, 75, 100, 125 };
        for (int zoom : cycle) {
            tap(font);
            assertZoomOnEveryPage(slider, zoom);
        }
        UIButton next = bottomButton(4);
        // Four taps on the next button reach page 4; pages built after the zoom was set must still
        // use 125.
        for (int i = 0; i < 4; i++) {
            tap(next);
        }
        assertEquals(4, slider.currentPage());
        assertZoomOnEveryPage(slider, 125);

        stop();
        start();
        assertZoomOnEveryPage(slider(), 125);
    }

    @Test
    public void aPinchSetsTheZoomOfEveryPageWithin50To150() {
        startPastTheQuickGuide();
        UIPageSliderView slider = slider();
        UIManualWebView page = slider.currentWebView();
        // A spread doubled from 40 to 80 is expected to stop at the upper bound 150, and one cut
        // from 100 to 10 at the lower bound 50.
        pinch(page, 40, 80);
        assertZoomOnEveryPage(slider, 150);
        pinch(page, 100, 10);
        assertZoomOnEveryPage(slider, 50);
        stop();
        start();
        assertZoomOnEveryPage(slider(), 50);
    }

    @Test
    public void aPinchAfterOneTheSystemCancelledStartsFromItsOwnFingers() {
        startPastTheQuickGuide();
        UIPageSliderView slider = slider();
        UIManualWebView page = slider.currentWebView();
        // A gesture whose spread never changes is cut off by ACTION_CANCEL with both fingers at
        // the middle; the next pinch must measure from its own fingers, not the cancelled ones.
        long down = twoFingersMove(page, 40, 40);
        float[] middle = screenPoint(page, page.bounds().size.width / 2, page.bounds().size.height / 2);
        fingers(down, MotionEvent.ACTION_CANCEL, middle, middle);
        settle();
        pinch(page, 100, 50);
        assertZoomOnEveryPage(slider, 50);
    }

    /** Two fingers on the view: one stays at its middle, the other moves from one distance to the other, straight up. */
    private void pinch(UIView view, float fromDistance, float toDistance) {
        long down = twoFingersMove(view, fromDistance, toDistance);
        float cx = view.bounds().size.width / 2, cy = view.bounds().size.height / 2;
        float[] still = screenPoint(view, cx, cy);
        float[] to = screenPoint(view, cx, cy - toDistance);
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so the
        // moving finger is lifted where the move left it.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(down, MotionEvent.ACTION_POINTER_UP | second, still, to);
        // The last event carries only the still finger, since only one pointer is left down.
        fingers(down, MotionEvent.ACTION_UP, still);
        settle();
    }

    /** The two fingers of a pinch go down and move, and stay on the view; returns their down time. */
    private long twoFingersMove(UIView view, float fromDistance, float toDistance) {
        float cx = view.bounds().size.width / 2, cy = view.bounds().size.height / 2;
        float[] still = screenPoint(view, cx, cy);
        float[] from = screenPoint(view, cx, cy - fromDistance);
        float[] to = screenPoint(view, cx, cy - toDistance);
        long down = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(down, MotionEvent.ACTION_DOWN, still);
        fingers(down, MotionEvent.ACTION_POINTER_DOWN | second, still, from);
        // Six moves, i from 0 to 5, step the second finger's y from the start distance to the end
        // distance in fifths, with a frame() before each.
        for (int i = 0; i <= 5; i++) {
            frame();
            fingers(down, MotionEvent.ACTION_MOVE, still,
                    new float[] { from[0], from[1] + (to[1] - from[1]) * i / 5 });
        }
        return down;
    }

    private void fingers(long downTime, int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal the index, so index 0 is always the still finger in these
            // gestures.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Every event of a gesture shares its down time, while the event time is now; precision is
        // 1, and meta state, buttons, device, edge flags, source and flags are all 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, points.length,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(event);
        // Once dispatched, the event goes back to MotionEvent's pool.
        event.recycle();
    }
}
