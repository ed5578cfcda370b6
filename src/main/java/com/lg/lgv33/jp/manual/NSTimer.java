/*
 * Runs a callback on the UI thread after a delay in seconds, once or repeatedly. A worker thread
 * sleeps for each interval and posts a tick to the main activity, and the tick calls the target's
 * method through ObjcMsg with userInfo. invalidate() sets a shared flag and interrupts that
 * thread.
 */
package com.lg.lgv33.jp.manual;

public class NSTimer extends NSObject {

    private ObjcMsg selector_;
    private Thread workerThread_;
    /**
     * Volatile so that the write from invalidate() is seen by both the worker thread and the UI
     * thread.
     */
    private volatile boolean isInvalidated_;

    private NSTimer(final float timerInterval, NSObject target, String selector,
            final NSObject userInfo, final boolean repeats) {
        this.selector_ = new ObjcMsg(target, selector, new Class<?>[] { NSObject.class });

        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. The target needs a public method with this name taking
                // one NSObject. A tick still queued when invalidate() runs does nothing.
                if (NSTimer.this.isInvalidated_) {
                    return;
                }
                NSTimer.this.selector_.invoke(userInfo);
            }
        };

        this.workerThread_ = new Thread() {
            @Override
            public void run() {
                while (!this.isInterrupted()) {
                    try {
                        // Seconds are truncated to whole milliseconds, so 0.25f gives 250 ms;
                        // sleeping first delays the first tick by one interval.
                        Thread.sleep((int) (timerInterval * 1000.0f));
                    } catch (InterruptedException ex) {
                        break;
                    }

                    if (NSTimer.this.isInvalidated_) {
                        break;
                    }

                    MainActivity.mainActivity().runOnUiThread(tick);

                    // A one-shot timer posts a single tick, and then the thread ends.
                    if (!repeats) {
                        break;
                    }
                }
            }
        };
        this.isInvalidated_ = false;
        this.workerThread_.start();
    }

    public static NSTimer scheduledTimerWithTimeInterval(float timeInterval, NSObject target,
            String selector, NSObject userinfo, boolean repeats) {
        return new NSTimer(timeInterval, target, selector, userinfo, repeats);
    }

    public void invalidate() {
        this.isInvalidated_ = true;
        this.workerThread_.interrupt();
    }
}
