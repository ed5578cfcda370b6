/*
 * Covers the remaining rows of the menu-list popup, each chosen by a row constant of
 * UIMenuPopupView. The how-to row jumps to page 0, and Back returns to the page left. The settings
 * row shows a checked list; once its first item is unchecked and confirmed, the quick guide no
 * longer appears after a stop and start. The finish row asks first, and only a positive answer
 * finishes the activity.
 */
package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu-list popup's how to use, settings and finish rows. */
public class MenuListTest extends AppTestCase {

    @Test
    public void howToUseOpensHowtoFromALaterPageAndBackReturns() {
        startPastTheQuickGuide();
        UIPageSliderView slider = slider();
        tap(bottomButton(4));
        tap(bottomButton(4));
        assertEquals("file:///android_asset/contents/p2.htm", slider.currentWebView().url());

        // From page 2 the how-to row goes to page 0, and Back must bring p2 back rather than ask
        // to finish.
        chooseRow(openMenuList(), UIMenuPopupView.kMenuRowHowTo);
        assertEquals(0, slider.currentPage());
        assertEquals("file:///android_asset/contents/howto.htm", slider.currentWebView().url());

        pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals("file:///android_asset/contents/p2.htm", slider.currentWebView().url());
    }

    @Test
    public void settingsTurnsTheQuickGuideOffForTheNextStart() {
        startPastTheQuickGuide();
        chooseRow(openMenuList(), UIMenuPopupView.kMenuRowSetting);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        assertTrue(items.isItemChecked(0));
        // Clicking the checked first item unchecks it, and the positive answer commits the change.
        items.performItemClick(items.getChildAt(0), 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());

        // A full stop and start shows that the choice outlives the activity; the unchecked item on
        // reopening confirms it.
        stop();
        start();
        assertNull(manual().modalViewController());
        chooseRow(openMenuList(), UIMenuPopupView.kMenuRowSetting);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getListView().isItemChecked(0));
    }

    @Test
    public void finishAsksThenEndsTheAppAndCancelKeepsIt() {
        startPastTheQuickGuide();
        chooseRow(openMenuList(), UIMenuPopupView.kFinishApp);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_ask_finish_application), question());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The same row is asked again, and this time the positive answer is the only step before
        // the activity finishes.
        chooseRow(openMenuList(), UIMenuPopupView.kFinishApp);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
