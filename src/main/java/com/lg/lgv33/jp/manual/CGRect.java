/*
 * CGRect holds an origin point and a size as two public, mutable fields. make() builds both from
 * four floats, Zero() is make(0, 0, 0, 0), and equals() compares all four values.
 */
package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：CGRect
 *
 */
public class CGRect {
	/**
	 * 位置
	 */
	public CGPoint origin;
	/**
	 * サイズ
	 */
	public CGSize size;

	/**
	 * Creates a new CGPoint and a new CGSize on each call, so rectangles returned from separate
	 * calls never share those objects.
	 */
	public static CGRect make(float x, float y, float width, float height) {
		CGRect r = new CGRect();
		r.origin = new CGPoint(x, y);
		r.size = new CGSize(width, height);
		return r;
	}

	public static CGRect Zero() {
		return make(0, 0, 0, 0);
	}

	@Override
	public boolean equals(Object obj) {
		// The class must match exactly, so an instance of a subclass is never equal to a CGRect.
		// The floats are compared with ==, so a NaN field never matches and 0 equals -0.
		if (obj != null && CGRect.class.equals(obj.getClass())) {
			CGRect objRect = (CGRect)obj;
			if (origin.x == objRect.origin.x &&
				origin.y == objRect.origin.y &&
				size.width == objRect.size.width &&
				size.height == objRect.size.height) {
				return true;
			}
		}
		return false;
	}
}
