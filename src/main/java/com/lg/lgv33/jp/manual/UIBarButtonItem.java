/*
 * Button subtype whose constructor passes just the frame to UIButton.
 */
package com.lg.lgv33.jp.manual;

import android.content.Context;

public class UIBarButtonItem extends UIButton {
    public UIBarButtonItem(Context context, CGRect frame) {
        super(frame);
    }
}
