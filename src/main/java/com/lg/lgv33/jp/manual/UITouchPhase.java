/*
 * Touch phases with integer codes 0 to 3, mirrored by the kX constants; valueOf(int) maps a code
 * back to its phase.
 */
package com.lg.lgv33.jp.manual;

public enum UITouchPhase {
	Began(0),
	Moved(1),
	Ended(2),
	Cancelled(3);
	
	public static final int kBegan = 0;
	public static final int kMoved = 1;
	public static final int kEnded = 2;
	public static final int kCancelled = 3;

	private int value_; 
	
	UITouchPhase(int value) {
		value_ = value;
	}
	
	private int value() {
		return value_;
	}
	
	/**
	 * Linear scan over the values that returns null for codes outside 0 to 3; for example,
	 * valueOf(7) gives null.
	 */
	public static UITouchPhase valueOf(int value) {
		UITouchPhase ret = null;
		for (UITouchPhase e: UITouchPhase.values()) {
			if (e.value() == value) {
				ret = e;
				break;
			}
		}
		return ret;
	}
}
