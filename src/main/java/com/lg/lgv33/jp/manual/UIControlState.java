/*
 * States that UIButton's per-state image setters compare by identity.
 */
package com.lg.lgv33.jp.manual;

public enum UIControlState {
    Normal,
    Highlighted,
	Disabled,
	Selected,
}
