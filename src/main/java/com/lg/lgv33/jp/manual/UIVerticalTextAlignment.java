/*
 * Vertical text alignment choices; the enum only declares three constants.
 */
package com.lg.lgv33.jp.manual;

public enum UIVerticalTextAlignment {
	Center,
	Top,
	Bottom
}
