/*
 * Wraps a SeekBar subclass inside this view's glue view and maps its events to a three-call
 * delegate. Setters skip work when the value is unchanged and request a redraw otherwise. value
 * and maximumValue read back from the SeekBar.
 */
package com.lg.lgv33.jp.manual;

import android.widget.SeekBar;

import com.lg.lgv33.jp.manual.glue.GlueView;

public class UISlider extends UIView {

    public interface Delegate {
        void sliderBegingScrubbing(UISlider slider, int value);
        void sliderScrubbing(UISlider slider, int value);
        void sliderEndScrubbing(UISlider slider, int value);
    }

    private Delegate delegate_;
    private UISliderInternal slider_;

    private int value_;
    private int minimumValue_;
    private int maximumValue_;

    public UISlider(CGRect rect) {
        super(rect);

        slider_ = new UISliderInternal(MainActivity.context());
        slider_.setLayoutParams(new GlueView.LayoutParams(bounds()));

        glueView().addView(slider_);

        // Padding values are in pixels and passed straight to the SeekBar.
        int padding = 56;
        int paddingTop = 34;
        int paddingBottom = 34;
        slider_.setProgressDrawable(MainActivity.context().getResources().getDrawable(R.drawable.slider_track));
        slider_.setPadding(padding, paddingTop, padding, paddingBottom);

        slider_.setIndeterminate(false);
        slider_.postInvalidate();
    }

    /**
     * Installs a new listener on each call, replacing any earlier one; the delegate must be
     * non-null before the user touches the slider.
     */
    public void setDelegate(Delegate delegate) {
        delegate_ = delegate;
        slider_.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                delegate_.sliderEndScrubbing(UISlider.this, seek.getProgress());
            }
            @Override
            public void onStartTrackingTouch(SeekBar seek) {
                delegate_.sliderBegingScrubbing(UISlider.this, seek.getProgress());
            }
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Only user drags are forwarded, so progress set through setValue never reaches
                // sliderScrubbing.
                if (fromUser) delegate_.sliderScrubbing(UISlider.this, progress);
            }
        });
    }

    public void setThumbImage(UIImage image, UIControlState state) {
        slider_.setThumb(image.drawble());
    }

    public void setBackgroundColor(UIColor color) {
        glueView().setBackgroundColor(color.color());
        slider_.setBackgroundColor(color.color());
    }

    public void setAlpha(float alpha) {
        // Only an alpha of exactly 1 keeps the slider usable; 0.5, for instance, disables touch.
        slider_.setEnabled(alpha == 1);
        super.setAlpha(alpha);
    }

    public synchronized void setValue(int value) {
        // Compares against the current progress, which a drag may have moved away from the last
        // value passed here.
        if (slider_.getProgress() != value) {
            value_ = value;
            slider_.setProgress(value);
            setNeedsDisplay();
        }
    }

    /**
     * Reads the SeekBar's progress rather than value_, so the result includes user drags.
     */
    public synchronized int value() {
        return slider_.getProgress();
    }

    public synchronized void setMinimumValue(int minimumValue) {
        if (minimumValue_ != minimumValue) {
            minimumValue_ = minimumValue;
            setNeedsDisplay();
        }
    }

    public synchronized void setMaximumValue(int maximumValue) {
        if (maximumValue_ != maximumValue) {
            maximumValue_ = maximumValue;
            // The SeekBar range becomes 0 to maximumValue − 1: passing 10 allows progress 0–9, and
            // maximumValue() then returns 9.
            slider_.setMax(maximumValue - 1);
            setNeedsDisplay();
        }
    }

    public int maximumValue() {
        return slider_.getMax();
    }
}
