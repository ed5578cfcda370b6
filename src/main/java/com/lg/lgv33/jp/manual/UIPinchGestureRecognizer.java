/*
 * Turns two-finger touch moves into a pinch scale for the registered actions. The first two-touch
 * move records the finger distance as a baseline and reports Began with scale 1. Later moves
 * report Changed with the current distance divided by that baseline. Ending resets the baseline
 * and notifies the actions again, while cancelling resets it without notifying.
 */
package com.lg.lgv33.jp.manual;

import java.util.Iterator;
import java.util.Set;

public class UIPinchGestureRecognizer extends UIGestureRecognizer {
    @SuppressWarnings("unused")
    private final static String TAG = "UIPinchGestureRecognizer";

    /**
     * -1 means no baseline yet; it is set to -1 again when touches end or are cancelled.
     */
    private double firstDistance_ = -1;
    /**
     * Ratio of the latest two-finger distance to the baseline; 0 until the first two-touch move,
     * then 1 at Began.
     */
    private double scale_ = 0;

    public UIPinchGestureRecognizer(NSObject target, String action) {
        super(target, action);
    }

    public double scale() {
        return scale_;
    }

    @Override
    public void touchesBegan(Set<UITouch> touches, UIEvent event) {
    }

    @Override
    public void touchesMoved(Set<UITouch> touches, UIEvent event) {
        // Moves with one, three or more touches are ignored, leaving state, scale and baseline
        // unchanged.
        if (touches.size() != 2) {
            return;
        }
        Iterator<UITouch> itr = touches.iterator();
        double x1 = 0, x2 = 0;
        double y1 = 0, y2 = 0;
        int i = 0;
        while (itr.hasNext()) {
            UITouch touch = itr.next();

            final CGPoint pt = touch.locationInView(touch.view());
            if (++i == 1) {
                x1 = pt.x;
                y1 = pt.y;
            } else if (i == 2) {
                x2 = pt.x;
                y2 = pt.y;
            }
        }
        double dx = Math.pow(x2 - x1, 2);
        double dy = Math.pow(y2 - y1, 2);
        double distance = Math.sqrt(dx + dy);
        if (firstDistance_ == -1) {
            state_ = UIGestureRecognizerState.Began;
            scale_ = 1;
            firstDistance_ = distance;
        } else {
            state_ = UIGestureRecognizerState.Changed;
            // A baseline of 100 and a current distance of 150 give scale 1.5; a distance of 50
            // gives 0.5.
            scale_ = distance / firstDistance_;
            touch_ = event.firstTouch();
        }
        // Every accepted move notifies all registered actions, so they see each Began and Changed
        // update.
        Iterator<ObjcMsg> sItr = selectors_.iterator();
        while (sItr.hasNext()) {
            ObjcMsg objMsg = sItr.next();
            objMsg.invoke(this);
        }
    }

    @Override
    public void touchesEnded(Set<UITouch> touches, UIEvent event) {
        state_ = UIGestureRecognizerState.Ended;
        firstDistance_ = -1;
        Iterator<ObjcMsg> sItr = selectors_.iterator();
        while (sItr.hasNext()) {
            ObjcMsg objMsg = sItr.next();
            objMsg.invoke(this);
        }
    }

    @Override
    public void touchesCancelled(Set<UITouch> touches, UIEvent event) {
        state_ = UIGestureRecognizerState.Cancelled;
        // Unlike touchesEnded, registered actions are not invoked on cancel.
        firstDistance_ = -1;
    }
}
