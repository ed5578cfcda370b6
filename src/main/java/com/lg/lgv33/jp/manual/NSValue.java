/*
 * Boxes either a CGPoint or an Android Intent as an NSObject. Each typed getter casts the stored
 * value, so reading it as the other type throws ClassCastException.
 */
package com.lg.lgv33.jp.manual;

import android.content.Intent;

public class NSValue extends NSObject {

    private Object value_;

    public NSValue(Object value) {
        this.value_ = value;
    }

    public static NSValue valueWithCGPoint(CGPoint point) {
        return new NSValue(point);
    }

    public CGPoint CGPointValue() {
        return (CGPoint) this.value_;
    }

    public static NSValue valueWithIntent(Object intent) {
        return new NSValue(intent);
    }

    public Intent intentValue() {
        return (Intent) this.value_;
    }
}
