/*
 * Mutable pair of float width and height, with public fields set directly.
 */
package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：CGSize
 *
 */
public class CGSize {
	public float width;
	public float height;

	public CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
