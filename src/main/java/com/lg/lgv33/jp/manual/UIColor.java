/*
 * Stores 8-bit RGBA components and converts them to an Android color int; the static factories
 * return common colors.
 */
package com.lg.lgv33.jp.manual;

import android.graphics.Color;

public class UIColor {

    int red_;
    int green_;
    int blue_;
    int alpha_;

    public UIColor(int red, int green, int blue, int alpha) {
        red_ = red;
        green_ = green;
        blue_ = blue;
        alpha_ = alpha;
    }

    /**
     * Only fully opaque colors convert; any alpha other than 255, such as clearColor's 0, returns
     * 0, which Android reads as transparent black.
     */
    public int color() {
        int c = 0;
        if (alpha_ == 255) { // 不透明な場合
            c = Color.rgb(red_, green_, blue_);
        }
        return c;
    }

    public static UIColor clearColor() {
        return new UIColor(255, 255, 255, 0);
    }
    public static UIColor whiteColor() {
        return new UIColor(255, 255, 255, 255);
    }
    public static UIColor blackColor() {
        return new UIColor(0, 0, 0, 255);
    }
    public static UIColor greenColor() {
        return new UIColor(0, 255, 0, 255);
    }
    public static UIColor redColor() {
        return new UIColor(255, 0, 0, 255);
    }
    public static UIColor blueColor() {
        return new UIColor(0, 0, 255, 255);
    }
    public static UIColor colorWithHex(int red, int green, int blue) {
        // Masks each argument to its low 8 bits, so 0x1FF becomes 255; alpha is always opaque.
        return new UIColor((red & 0xFF), (green & 0xFF), (blue & 0xFF), 255);
    }
}
