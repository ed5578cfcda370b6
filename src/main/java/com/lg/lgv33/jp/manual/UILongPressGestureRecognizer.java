/*
 * Long-press recognizer driven by a timer. A single-touch begin records the touch and its window
 * position and schedules a one-shot timer. If the timer fires, the state becomes Began and every
 * target is notified. Moving too far first, ending, cancelling, or control events 8, 32 and 256
 * stop the timer and notify targets with Cancelled or Ended, so targets hear about every outcome
 * and must read state().
 */
package com.lg.lgv33.jp.manual;

import java.util.Iterator;
import java.util.Set;

public class UILongPressGestureRecognizer extends UIGestureRecognizer {
	private static final String TAG = "UILongPressGestureRecognizer";
	/**
	 * Allowed drift in window coordinates on either axis before the press is cancelled.
	 */
	private static final float kTapCancelThreshold = 20;
	private static final float kLongPressTimeThreshold = 1.f;
	private NSTimer timer_;
	private CGPoint downPoint_;

	public UILongPressGestureRecognizer(NSObject target, String selector) {
		super(target, selector);
	}

	/**
	 * The timer is scheduled with this method's name as a string, so the two must stay in step. On
	 * a button, highlighting is cleared and the button is told to ignore control events before the
	 * targets are notified.
	 */
	public void tapTimerFired(NSObject userInfo) {
		safeTimerInvalidate();

		if (view_.getClass().equals(UIButton.class)) {
			UIButton button = (UIButton) view_;
			button.setHighlighted(false);
			button.setIgnoreControlEvent(true);
		}
		
		state_ = UIGestureRecognizerState.Began;
		
		Iterator<ObjcMsg> itr = selectors_.iterator();

		ObjcMsg objMsg;

		while (itr.hasNext()) {
			objMsg = itr.next();
			objMsg.invoke(this);
		}
		
	}

	private void safeTimerInvalidate() {
		// Clearing the field makes any later call a no-op, so every exit path can call this
		// without checking.
		if (timer_ != null) {
			timer_.invalidate();
			timer_ = null;
		}
	}
	
	@Override
	public void touchesBegan(Set<UITouch> touches, UIEvent event) {
		// A begin with more than one touch leaves the state and any running timer as they are.
		if (touches.size() == 1) {
			state_ = UIGestureRecognizerState.Possible;
			downPoint_ = event.firstTouch().windowLocation();
			touch_ = event.firstTouch();
			timer_ = 
					NSTimer.scheduledTimerWithTimeInterval(kLongPressTimeThreshold, this, "tapTimerFired", null, false);
					
		}
	}

	@Override
	public void touchesMoved(Set<UITouch> touches, UIEvent event) {
		if (state_ == UIGestureRecognizerState.Possible) {
			// Buttons skip the movement check, so on them only the timer, an end or a control
			// event settles the gesture.
			if (!view_.getClass().equals(UIButton.class)) {
				
				CGPoint location = event.firstTouch().windowLocation();

				if 	(Math.abs(location.x - downPoint_.x) > kTapCancelThreshold ||
					 Math.abs(location.y - downPoint_.y) > kTapCancelThreshold) {
	
					state_ = UIGestureRecognizerState.Cancelled;
					safeTimerInvalidate();
					Iterator<ObjcMsg> itr = selectors_.iterator();
					ObjcMsg objMsg;
	
					while (itr.hasNext()) {
						objMsg = itr.next();
						objMsg.invoke(this);
					}
				}
			}
		}
	}

	@Override
	public void touchesEnded(Set<UITouch> touches, UIEvent event) {
		// Ended is reported even if the timer never fired, so targets tell a long press from a
		// short tap only by whether Began came first.
		state_ = UIGestureRecognizerState.Ended;
		safeTimerInvalidate();
		Iterator<ObjcMsg> itr = selectors_.iterator();
		ObjcMsg objMsg;

		while (itr.hasNext()) {
			objMsg = itr.next();
			objMsg.invoke(this);
		}
	}

	@Override
	public void touchesCancelled(Set<UITouch> touches, UIEvent event) {
		state_ = UIGestureRecognizerState.Cancelled;
		safeTimerInvalidate();
		Iterator<ObjcMsg> itr = selectors_.iterator();
		ObjcMsg objMsg;
		while (itr.hasNext()) {
			objMsg = itr.next();
			objMsg.invoke(this);
		}
	}

	@Override
	public void dispatchEvent(UIControl sender, int event) {
		
		switch (event) {
		case 8:
		case 32:
		case 256:
			state_ = UIGestureRecognizerState.Cancelled;
			safeTimerInvalidate();
			Iterator<ObjcMsg> itr = selectors_.iterator();
			ObjcMsg objMsg;
			while (itr.hasNext()) {
				objMsg = itr.next();
				objMsg.invoke(this);
			}	
			break;
		}
	}
}
