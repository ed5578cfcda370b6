/*
 * Supplies optional section header views, where null means no header, and receives row taps.
 */
package com.lg.lgv33.jp.manual.android;

import android.view.View;

import com.lg.lgv33.jp.manual.NSIndexPath;
import com.lg.lgv33.jp.manual.UIView;

public interface UIListViewDelegate {
    UIView viewForHeaderInSection(int section, View conv);
    void didSelectRowAtIndex(NSIndexPath indexPath);
}
