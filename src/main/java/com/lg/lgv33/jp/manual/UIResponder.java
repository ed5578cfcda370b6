/*
 * Base responder: every first-responder query answers false, and each touch method forwards the
 * same touches and event to nextResponder. Since nextResponder returns null here, touches are
 * dropped unless a subclass supplies a next responder or overrides the handlers.
 */
package com.lg.lgv33.jp.manual;

import java.util.Set;

public class UIResponder extends NSObject {
    /**
     * Null ends the chain; subclasses return a non-null responder to receive forwarded touches.
     */
    public UIResponder nextResponder() {
        return null;
    }

    public boolean isFirstResponder() {
        return false;
    }

    public boolean canResignFirstResponder() {
        return false;
    }

    public boolean canBecomeFirstResponder() {
        return false;
    }

    public boolean becomeFirstResponder() {
        return false;
    };

    public boolean resignFirstResponder() {
        return false;
    }

    public void touchesBegan(Set<UITouch> touches, UIEvent event) {
        if (nextResponder() != null)
            nextResponder().touchesBegan(touches, event);
    }

    public void touchesMoved(Set<UITouch> touches, UIEvent event) {
        if (nextResponder() != null)
            nextResponder().touchesMoved(touches, event);
    }

    public void touchesEnded(Set<UITouch> touches, UIEvent event) {
        if (nextResponder() != null)
            nextResponder().touchesEnded(touches, event);
    }

    public void touchesCancelled(Set<UITouch> touches, UIEvent event) {
        if (nextResponder() != null)
            nextResponder().touchesCancelled(touches, event);
     }
}
