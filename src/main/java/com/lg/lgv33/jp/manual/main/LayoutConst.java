/*
 * Holds shared layout numbers for the page shadow, the page background corner radius and the
 * toolbar height.
 */
package com.lg.lgv33.jp.manual.main;

import com.lg.lgv33.jp.manual.CGSize;

public class LayoutConst {
    public static final CGSize kPageShadowSize = new CGSize(10, 10);
    public static final float kPageBackgroundCornerRadius = 2;
    public static final float kToolbarHeight = 50;
}
