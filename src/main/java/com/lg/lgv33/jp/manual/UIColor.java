package com.lg.lgv33.jp.manual;

import android.graphics.Color;

/**
 * Components are expected in 0 to 255; the constructor does not check them.
 */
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
     * Any alpha other than 255 returns 0, fully transparent, and the RGB values are dropped.
     * Partial transparency is not kept.
     */
    public int color() {
        int c = 0;
        if (alpha_ == 255) { // 不透明な場合
            c = Color.rgb(red_, green_, blue_);
        }
        return c;
    }

    public static UIColor clearColor() {
        UIColor c = new UIColor(255, 255, 255, 0);
        return c;
    }
    public static UIColor whiteColor() {
        UIColor c = new UIColor(255, 255, 255, 255);
        return c;
    }
    public static UIColor blackColor() {
        UIColor c = new UIColor(0, 0, 0, 255);
        return c;
    }
    public static UIColor greenColor() {
        UIColor c = new UIColor(0, 255, 0, 255);
        return c;
    }
    public static UIColor redColor() {
        UIColor c = new UIColor(255, 0, 0, 255);
        return c;
    }
    public static UIColor blueColor() {
        UIColor c = new UIColor(0, 0, 255, 255);
        return c;
    }
    public static UIColor colorWithHex(int red, int green, int blue) {
        // Keeps only the low 8 bits, e.g. 0x1FF becomes 0xFF and -1 becomes 255.
        UIColor c = new UIColor((red & 0xFF), (green & 0xFF), (blue & 0xFF), 255);
        return c;
    }
}
