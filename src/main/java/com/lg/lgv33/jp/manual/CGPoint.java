/*
 * Mutable pair of float coordinates, and make is a static shorthand for the constructor.
 */
package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：CGPoint
 *
 */
public class CGPoint {
	public float x;
	public float y;

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint make(float x, float y) {
		return new CGPoint(x, y);
	}
}
