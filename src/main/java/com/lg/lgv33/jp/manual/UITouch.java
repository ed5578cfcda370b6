/*
 * Holds one touch's data: the view it belongs to, its phase, timestamp, tap count and location,
 * plus a hit view set later. locationInView maps the stored location into any view's coordinate
 * space.
 */
package com.lg.lgv33.jp.manual;

public class UITouch extends NSObject {
	
	private UIView view_;
	private final UIView parent_;
	private final UITouchPhase phase_;
	private final double timestamp_;
	private CGPoint windowLocation_;
	private final int tapCount_;
	
	UITouch(UIView parent, UITouchPhase phase, double timestamp, int tapcount, CGPoint windowLocation) {
		parent_ = parent;
		phase_ = phase;
		timestamp_ = timestamp;
		windowLocation_ = windowLocation;
		tapCount_ = tapcount;
	}
	
	public CGPoint locationInView(UIView view) {
		// The stored location is treated as being in parent_'s coordinates and converted into the
		// target's; a null view makes parent_ the target, which just returns a copy.
		return (view == null ? parent_ : view).convertPointFromView(windowLocation_, parent_);
	}
	
	public void setView(UIView view) {
		view_ = view;
	}
	
	public UIView view() {
		return view_;
	}
	
	public CGPoint windowLocation() {
		return windowLocation_;
	}
	
	public UIWindow window() {
		return parent_.window();
	}
	
	public int tapCount() {
		return tapCount_;
	}
	
	public double timestamp() {
		return timestamp_;
	}
	
	public UITouchPhase phase() {
		return phase_;
	}
}
