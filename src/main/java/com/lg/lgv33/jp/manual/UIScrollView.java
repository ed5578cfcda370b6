/*
 * A UIView subclass that adds nothing beyond passing its frame to UIView.
 */
package com.lg.lgv33.jp.manual;

public class UIScrollView extends UIView {
    public UIScrollView(CGRect rect) {
        super(rect);
    }
}
