/*
 * Receives the sending control and the single event bit it fired.
 */
package com.lg.lgv33.jp.manual;

public interface UIControlDelegate {
    public void dispatchEvent(UIControl sender, int event);
}
