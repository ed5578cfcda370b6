/*
 * Gives a list cell a selection backdrop driven by Android drawable state. A full-size observer
 * subview carries a stateful drawable whose state callbacks turn pressed and selected changes into
 * setHighlighted and setSelected calls. Those calls show the backdrop or fade it out by changing
 * its alpha. The backdrop starts as a transparent blue view placed beneath the other subviews, and
 * layoutSubviews keeps it sized to the cell.
 */
package com.lg.lgv33.jp.manual.android;

import android.graphics.drawable.StateListDrawable;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;

public class UIListViewCell extends UIView {
    private UIView stateObserverView_;
    private UIView backgroundView_;
    private UIView selectedBackgroundView_;

    public UIListViewCell(CGRect frame) {
        super(frame);

        this.stateObserverView_ = new UIView(bounds());
        // The stateful drawable acts only as a listener: every state it registers has a null
        // drawable, so it paints nothing.
        this.stateObserverView_.glueView().setBackground(new UIListViewCellStateSubject());
        addSubview(this.stateObserverView_);

        selectedBackgroundView_ = new UIView(bounds());
        selectedBackgroundView_.setBackgroundColor(UIColor.blueColor());
        selectedBackgroundView_.setAlpha(0);
        // Index 0 keeps the backdrop behind content added later with addSubview.
        insertSubview(selectedBackgroundView_, 0);
    }

    /**
     * Replaces the backdrop: the old one is detached first, and the new one starts hidden at the
     * bottom of the subview stack. The argument must not be null, because setAlpha is called on
     * it.
     */
    public void setSelectedBackgroundView(UIView backgroundView) {
        if (selectedBackgroundView_ != null) {
            selectedBackgroundView_.removeFromSuperView();
        }

        selectedBackgroundView_ = backgroundView;
        selectedBackgroundView_.setAlpha(0);

        insertSubview(selectedBackgroundView_, 0);
    }

    @Override
    public void layoutSubviews() {
        // The bounds are divided by the screen scale before the backdrop is framed; with scale 2
        // and bounds of 720 by 120, the backdrop frame is 360 by 60.
        float w = bounds().size.width / UIScreen.mainScreen().scale();
        float h = bounds().size.height / UIScreen.mainScreen().scale();

        if (backgroundView_ != null) {
            backgroundView_.setFrame(CGRect.make(0, 0, w, h));
        }
        if (selectedBackgroundView_ != null) {
            selectedBackgroundView_.setFrame(CGRect.make(0, 0, w, h));
        }
    }

    public void setSelected(boolean selected, boolean animated) {
        // Showing the backdrop cancels any running fade first, so that fade cannot pull alpha back
        // down after it is set to 1.
        if (selected) {
            if (selectedBackgroundView_ != null) {
                selectedBackgroundView_.glueView().animate().cancel();
                selectedBackgroundView_.setAlpha(1);
            }
        } else {
            if (animated) {
                if (selectedBackgroundView_ != null) {
                    // Deselecting with animation fades the backdrop to 0 over 400 ms; without
                    // animation it disappears at once.
                    selectedBackgroundView_.glueView().animate().alphaBy(1).alpha(selected ? 1 : 0).setDuration(400).start();
                }
            } else {
                if (selectedBackgroundView_ != null) {
                    selectedBackgroundView_.setAlpha(selected ? 1 : 0);
                }
            }
        }
    }

    /**
     * Uses the same alpha logic as setSelected, but for the pressed state. Both methods write the
     * same backdrop, so whichever call comes last wins.
     */
    public void setHighlighted(boolean highlighted, boolean animated) {
        if (highlighted) {
            if (selectedBackgroundView_ != null) {
                selectedBackgroundView_.glueView().animate().cancel();
                selectedBackgroundView_.setAlpha(1);
            }
        } else {
            if (animated) {
                if (selectedBackgroundView_ != null) {
                    selectedBackgroundView_.glueView().animate().alphaBy(1).alpha(highlighted ? 1 : 0).setDuration(400).start();
                }
            } else {
                if (selectedBackgroundView_ != null) {
                    selectedBackgroundView_.setAlpha(highlighted ? 1 : 0);
                }
            }
        }
    }

    private class UIListViewCellStateSubject extends StateListDrawable {
        private boolean isSelected_ = false;
        private boolean isPressed_ = false;

        public UIListViewCellStateSubject() {
            int selected = android.R.attr.state_selected;
            int pressed = android.R.attr.state_pressed;
            int focused = android.R.attr.state_focused;

            addState(new int[]{selected}, null);
            addState(new int[]{pressed}, null);
            addState(new int[]{focused}, null);
            // The negated attributes register a state set that matches when none of the three
            // flags is set.
            addState(new int[]{-selected, -pressed, -focused}, null);
        }

        /**
         * Scans getState(), which already holds the new state set by the time onStateChange runs.
         */
        private boolean isSelected() {
            boolean selected = false;
            int[] state = getState();
            for (int s : state) {
                if (s == android.R.attr.state_selected) {
                    selected = true;
                }
            }
            return selected;
        }

        private boolean isPressed() {
            boolean pressed = false;
            int[] state = getState();
            for (int s : state) {
                if (s == android.R.attr.state_pressed) {
                    pressed = true;
                }
            }
            return pressed;
        }

        private void setSelected(boolean selected) {
            // The cached flag limits calls on the cell to real transitions. Passing !selected as
            // the animated flag makes deselection fade while selection shows instantly.
            if (isSelected_ != selected) {
                isSelected_ = selected;
                UIListViewCell.this.setSelected(selected, !selected);
            }
        }

        private void setPressed(boolean pressed) {
            if (isPressed_ != pressed) {
                isPressed_ = pressed;
                UIListViewCell.this.setHighlighted(pressed, !pressed);
            }
        }

        @Override
        protected boolean onStateChange(int[] states) {
            setSelected(isSelected());
            setPressed(isPressed());
            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            // Returning true makes the host view pass its drawable state to this drawable; without
            // it, onStateChange would never run.
            return true;
        }
    }
}
