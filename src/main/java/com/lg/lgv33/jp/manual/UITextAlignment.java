/*
 * Horizontal text alignment choices; the enum only declares three constants.
 */
package com.lg.lgv33.jp.manual;

public enum UITextAlignment {
	Center,
	Left,
	Right
}
