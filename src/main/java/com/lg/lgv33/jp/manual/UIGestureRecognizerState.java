/*
 * Gesture states, each with an integer code, plus int constants that carry the same codes.
 */
package com.lg.lgv33.jp.manual;

public enum UIGestureRecognizerState {

	Possible(0),
	Began(1),
	Changed(2),
	Ended(3),
	Cancelled(4),
	Failed(5),
	Recognized(3);

	public static final int kPossible		= 0;
	public static final int kBegan			= 1;
	public static final int kChanged		= 2;
	public static final int kRecognized		= 3;
	public static final int kEnded			= 3;
	public static final int kCancelled		= 4;
	public static final int kFailed			= 5;

	
	private int value_;
	
	private UIGestureRecognizerState(int value) {
		value_ = value;
	}

	private int value() {
		return value_;
	}
	
	/**
	 * Returns the first constant whose code matches. Code 3 gives Ended and never Recognized,
	 * because both share 3 and Ended is declared first. A code that no constant has gives null.
	 */
	public static UIGestureRecognizerState valueOf(int value) {
		UIGestureRecognizerState ret = null;
		for (UIGestureRecognizerState e : UIGestureRecognizerState.values())
		{
			if (e.value() == value) {
				ret = e;
				break;
			}
		}
		return ret;
	}

}
