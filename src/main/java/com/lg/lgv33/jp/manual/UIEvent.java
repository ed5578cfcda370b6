/*
 * Turns one Android MotionEvent into a touch phase and a set of UITouch objects for the view that
 * received it. Down maps to Began, move to Moved and up to Ended; every other action, including an
 * extra pointer going down or up, maps to Cancelled. Each touch gets a position in points measured
 * below the status bar, a timestamp in seconds and the shared tap count.
 */
package com.lg.lgv33.jp.manual;

import android.view.MotionEvent;

import java.util.HashSet;

public class UIEvent extends NSObject {
	/**
	 * Shared by all events: a down within 800 ms of the previous down raises the count, and any
	 * later down resets it to 1, so downs at 0, 500 and 1400 ms give 1, 2 and 1.
	 */
	private static int tapcount_ = 1;
	private static long lastTapTimestamp_ = 0;

	private UITouch firstTouch_;
	private MotionEvent event_;
	private HashSet<UITouch> touches_;

	public UIEvent(UIView eventView, MotionEvent event) {
		UITouchPhase phase = UITouchPhase.Began;
		int action = event.getAction();

		event_ = event;

		switch(action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			long current_tap_timestamp = System.currentTimeMillis();
			if (current_tap_timestamp - lastTapTimestamp_ < 800) {
				tapcount_++;
			} else {
				tapcount_ = 1;
			}
			lastTapTimestamp_ = current_tap_timestamp;
			phase = UITouchPhase.Began;
			break;
		
		case MotionEvent.ACTION_MOVE:
			phase = UITouchPhase.Moved;
			break;

		case MotionEvent.ACTION_UP:
			phase = UITouchPhase.Ended;
			break;

		default:
			phase = UITouchPhase.Cancelled;
			break;
		}

		touches_ = new HashSet<UITouch>();

		// Walking the pointers from last to first leaves firstTouch_ on pointer index 0, and every
		// touch in one event carries the same phase and tap count.
		for (int idx = event.getPointerCount() - 1; idx >= 0; idx--) {
			// Raw pixels become points after the status bar height is taken off y; at scale 2 with
			// a 50 pixel bar, raw y 250 gives 100.
			UITouch touch = new UITouch(
					eventView, 
					phase, 
					System.currentTimeMillis() / 1e3,
					tapcount_,
					new CGPoint(
							event.getX(idx) / UIScreen.mainScreen().scale(),
							(event.getY(idx) - UIScreen.mainScreen().statusBarHeight()) / UIScreen.mainScreen().scale()));
			firstTouch_ = touch;
			touches_.add(firstTouch_);
	    }
		
	}
	
	public UITouch firstTouch() {
		return firstTouch_;
	}
	
	public MotionEvent event() {
		return event_;
	}

	public HashSet<UITouch> allTouches() {
		return touches_;
	}

	/**
	 * Reassigns the view of every touch in this event to the given one.
	 */
	void updateToView(UIView view) {
		for (UITouch touch : touches_) {
			touch.setView(view);
		}
	}
}
