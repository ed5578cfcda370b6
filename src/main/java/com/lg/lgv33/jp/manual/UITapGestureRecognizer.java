/*
 * Recognizes a one-finger tap on view_: touchesBegan records where and when the touch went down,
 * touchesMoved cancels the tap if the finger strays too far, and touchesEnded fires every
 * registered ObjcMsg if the state is still Possible and the touch was short enough. state_ moves
 * from Possible to Began or Cancelled, and touchesCancelled always forces Cancelled.
 */
package com.lg.lgv33.jp.manual;

import java.util.Iterator;
import java.util.Set;

public class UITapGestureRecognizer extends UIGestureRecognizer {

	private static final String TAG = "UITapGestureRecognizer";
	
	/**
	 * Per-axis distance in view_ coordinates beyond which a move cancels the tap; for example, x
	 * going from 10 to 70 differs by 60, which is over 50, so the tap is cancelled.
	 */
	private static final float kTapCancelThreshold = 50.0f;

	/**
	 * Longest allowed gap, in the touches' timestamp units, between down and up.
	 */
	private static final double kTapCancelTimeThreshold = 1.0;
	
	private double beginTimeStamp_;

	
	private CGPoint downPoint_;
	
	public UITapGestureRecognizer(NSObject target, String methodName) {
		super(target, methodName);
	}
	
	public void touchesBegan(Set<UITouch> touches, UIEvent event) {
		// A begin with several touches leaves state_ and the recorded point as they were.
		if (touches.size() == 1) {
			state_ = UIGestureRecognizerState.Possible;
			
			downPoint_ = event.firstTouch().locationInView(view_);
			
			beginTimeStamp_ = event.firstTouch().timestamp();
		}
	}
	
	public void touchesMoved(Set<UITouch> touches, UIEvent event) {
		
		if (state_ == UIGestureRecognizerState.Possible) {
			if (downPoint_ != null) {
				CGPoint point = event.firstTouch().locationInView(view_);
				if (point != null) {
					if (Math.abs(point.x - downPoint_.x) > kTapCancelThreshold || Math.abs(point.y - downPoint_.y) > kTapCancelThreshold) {
						state_ = UIGestureRecognizerState.Cancelled;
					}
				}
			}
		}
	}
	
	public void touchesEnded(Set<UITouch> touches, UIEvent event) {

		if (state_ == UIGestureRecognizerState.Possible) {
			
			// A touch held too long is not a tap
			if (event.firstTouch().timestamp() - beginTimeStamp_ > kTapCancelTimeThreshold) {
				// state_ stays Possible here, so no selector fires and nothing is reset.
				return;
			}
			state_ = UIGestureRecognizerState.Began;
			// Stores the ending touch so that the invoked selectors can read it back from the
			// recognizer.
			touch_ = event.firstTouch();
			for (Iterator<ObjcMsg> itr = selectors_.iterator(); itr.hasNext();) {
				ObjcMsg objMsg = itr.next();
				objMsg.invoke(this);
			}
		}
	}

	public void touchesCancelled(Set<UITouch> touches, UIEvent event) {
		state_ = UIGestureRecognizerState.Cancelled;
	}

	
	
}
