/*
 * SeekBar that ignores a drag unless it starts near the current thumb. A touch-down farther than
 * scrubableOffset_ from the thumb sets a flag. The listener then consumes that touch's moves,
 * release or cancel before the SeekBar sees them, and clears the flag at the end.
 */
package com.lg.lgv33.jp.manual;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class UISliderInternal extends SeekBar {
    private float scrubableOffset_;
    private boolean disableScrubbing_;

    public UISliderInternal(Context context) {
        super(context);
        // 20 scaled by display density, in pixels from the thumb.
        scrubableOffset_ = 20 * UIScreen.mainScreen().scale();
        disableScrubbing_ = false;
        // Draws the track continuous under the thumb instead of split around it.
        setSplitTrack(false);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (disableScrubbing_) {
                            disableScrubbing_ = false;
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        disableScrubbing_ = false;
                        // Touches too far from the current thumb position do not start a scrub
                        float thumbX = getPaddingLeft()
                                + (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / (float) getMax();
                        // Thumb x is the left padding plus the track width times progress/max.
                        // Width 400, padding 56 on each side, max 9 and progress 3 give 56 + 288 ×
                        // 3/9 = 152; with a 40-pixel offset, touches at x 192 or more, or at 112
                        // or less, are rejected.
                        if (event.getX() >= thumbX + scrubableOffset_ ||
                                event.getX() <= thumbX - scrubableOffset_) {
                            disableScrubbing_ = true;
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (disableScrubbing_) return true;
                        break;
                    default:
                        break;
                }
                // Returning false lets the SeekBar's own touch handling run.
                return false;
            }
        });
    }
}
