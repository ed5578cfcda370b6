/*
 * Turns raw touch callbacks into bit-flagged control events and tracks the enabled, highlighted
 * and selected flags. Touch handlers update the highlight, then call dispatchEvent, which notifies
 * each registered observer whose event mask shares a bit with the event. Observers come from
 * addTarget and live in a lazily created hash set, so dispatch order is unspecified. While
 * disabled, the control ignores all touches.
 */
package com.lg.lgv33.jp.manual;

import java.util.HashSet;
import java.util.Set;

public class UIControl extends UIView {

    private static final String TAG = "UIControl";

    /**
     * Pairs a delegate with its event mask; without equals or hashCode overrides each instance is
     * distinct, so adding one target twice makes it fire twice.
     */
    static class ControlEventObserver {
        int event;
        UIControlDelegate delegate;

        private ControlEventObserver(int event, UIControlDelegate delegate) {
            this.event = event;
            this.delegate = delegate;
        }
    }

    private boolean enabled_ = true;
    private boolean highlighted_;
    /**
     * True while the last seen touch point lay inside the bounds; lets touchesMoved report enter
     * and exit once per crossing.
     */
    private boolean lastTouchInside_ = true;
    private boolean selected_;

    private boolean ignoreControlEvent_; /** イベントを無視するかどうかのフラグ */

    private Set<ControlEventObserver> observers_;

    public UIControl(CGRect rect) {
        super(rect);
    }

    public UIControl() {
        this(CGRect.Zero());
    }

    public boolean isSelected() {
        return selected_;
    }

    /**
     * touchesBegan clears this flag, so setting it suppresses events only until the next touch
     * starts.
     */
    public void setIgnoreControlEvent(boolean ignore) {
        this.ignoreControlEvent_ = ignore;
    }
    public void setSelected(boolean value) {
        this.selected_ = value;
    }

    public void addTarget(UIControlDelegate target, int controlEvents) {
        if (observers_ == null) {
            observers_ = new HashSet<ControlEventObserver>();
        }
        observers_.add(new ControlEventObserver(controlEvents, target));
    }

    /**
     * Collapses observers to their delegates and returns an empty set, never null, when no target
     * was added.
     */
    public Set<UIControlDelegate> allTargets() {
        HashSet<UIControlDelegate> ret = new HashSet<UIControlDelegate>();

        if (observers_ != null) {
            for (ControlEventObserver item : observers_) {
                ret.add(item.delegate);
            }
        }
        return ret;
    }

    public boolean isEnabled() {
        return enabled_;
    }

    /**
     * Disabling also clears the highlight, and this call runs a subclass's setHighlighted
     * override.
     */
    public void setEnabled(boolean enabled) {
        this.enabled_ = enabled;

        if (!enabled) {
            this.setHighlighted(false);
        }
    }

    public boolean isHighlighted() {
        return highlighted_;
    }

    public void setHighlighted(boolean value) {
        this.highlighted_ = value;
    }

    private void dispatchEvent(int e) {
        if (observers_ != null && !ignoreControlEvent_) {
            for (ControlEventObserver item: observers_) {
                // Mask test: a target registered for 64|128 (192) receives 64 (TouchUpInside) and
                // 128 but not 1 (TouchDown).
                if ((item.event & e) > 0) {
                    item.delegate.dispatchEvent(this, e);
                }
            }
        }
    }

    @Override
    public void touchesBegan(Set<UITouch> touches, UIEvent event) {
        if (enabled_) {
            // Each new touch resets the ignore flag.
            ignoreControlEvent_ = false;
            setHighlighted(true);
            lastTouchInside_ = true;

            dispatchEvent(1); // TouchDown
        }
    }

    @Override
    public void touchesMoved(Set<UITouch> touches, UIEvent event) {
        if (enabled_) {
            // 該当ControlがTouch Eventを取得
            CGPoint touchPos = event.firstTouch().locationInView(this);
            // A touch moving from inside to outside fires 32 then 8; further moves outside fire
            // only 8.
            if (pointInside(touchPos)) {
                if (!lastTouchInside_) {
                    lastTouchInside_ = true;
                    this.setHighlighted(true);
                    this.dispatchEvent(16); // TouchDragEnter
                }
                this.dispatchEvent(4); // TouchDragInside
            } else {
                if (lastTouchInside_) {
                    lastTouchInside_ = false;
                    this.setHighlighted(false);
                    this.dispatchEvent(32); // TouchDragExit
                }
                this.dispatchEvent(8); // TouchDragOutside
            }
        }
    }

    @Override
    public void touchesEnded(Set<UITouch> touches, UIEvent event) {
        if (enabled_) {
            setHighlighted(false);
            // Only the first touch decides between an inside and an outside release.
            CGPoint touchPos = event.firstTouch().locationInView(this);
            if (pointInside(touchPos))
            {
                dispatchEvent(64); // TouchUpInside
            } else {
                dispatchEvent(128); // TouchUpOutside
            }
        }
    }

    @Override
    public void touchesCancelled(Set<UITouch> touches, UIEvent event) {
        if (enabled_) {
            setHighlighted(false);
            dispatchEvent(256); // TouchCancel
        }
    }

}
