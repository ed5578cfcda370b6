package com.lg.lgv33.jp.manual;

import android.os.Handler;
import android.os.Looper;

public class NSTimer extends NSObject {

    private ObjcMsg selector_;
    private final Handler handler_ = new Handler(Looper.getMainLooper());
    private Runnable tick_;
    private boolean isInvalidated_;

    /**
     * The first tick fires one interval after construction, not immediately. Ticks run on the main
     * looper, so they follow its clock.
     */
    private NSTimer(final float timerInterval, NSObject target, String selector,
            final NSObject userInfo, final boolean repeats) {
        this.selector_ = new ObjcMsg(target, selector, new Class<?>[] { NSObject.class });
        // Seconds become whole milliseconds, truncated: 0.5 gives 500 ms and 0.0004 gives 0.
        final int interval = (int) (timerInterval * 1000.0f);

        this.tick_ = new Runnable() {
            @Override
            public void run() {
                // The target needs a public method with this name taking one NSObject.
                NSTimer.this.selector_.invoke(userInfo);

                // The target may have invalidated the timer during the call.
                if (repeats && !NSTimer.this.isInvalidated_) {
                    handler_.postDelayed(this, interval);
                }
            }
        };
        this.isInvalidated_ = false;
        handler_.postDelayed(tick_, interval);
    }

    public static NSTimer scheduledTimerWithTimeInterval(float timeInterval, NSObject target,
            String selector, NSObject userinfo, boolean repeats) {
        return new NSTimer(timeInterval, target, selector, userinfo, repeats);
    }

    public void invalidate() {
        this.isInvalidated_ = true;
        handler_.removeCallbacks(tick_);
    }
}
