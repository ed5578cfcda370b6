/*
 * Arrow direction choices accepted by presentPopoverFromButton and presentPopoverFromRect.
 */
package com.lg.lgv33.jp.manual;

public enum UIPopoverArrowDirection {
    Up,
    Down,
    Left,
    Right,
    Any,
    Unknown,
}
