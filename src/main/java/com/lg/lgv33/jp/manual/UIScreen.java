/*
 * Lazily created single screen object giving display density, density DPI, status bar height, and
 * a bounds rectangle that stays zero until setBounds is called.
 */
package com.lg.lgv33.jp.manual;

import android.content.Context;

public class UIScreen {

    static UIScreen instance_ = null;

    private boolean isStatusBarHidden_ = false;
    private CGRect bounds_;

    private Context context_;

    private UIScreen(Context context) {
        context_ = context;
    }

    public static UIScreen mainScreen() {
        if (instance_ == null) {
            // Needs MainActivity.context() to be available on the first call.
            instance_ = new UIScreen(MainActivity.context());
            instance_.setBounds(CGRect.Zero());
        }
        return instance_;
    }

    public void setBounds(CGRect bounds) {
        bounds_ = bounds;
    }

    public CGRect bounds() {
        return bounds_;
    }

    public float scale() {
        return context_.getResources().getDisplayMetrics().density;
    }

    public float dpi() {
        return context_.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Rounds 25 density-independent units up to whole pixels, so density 1.5 gives 37.5, reported
     * as 38; returns 0 when the bar is hidden.
     */
    public float statusBarHeight() {
        return isStatusBarHidden_ ? 0 :
                (float)Math.ceil(25 * MainActivity.mainActivity().getResources().getDisplayMetrics().density);
    }
}
