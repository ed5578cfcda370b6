package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Job 11: the menu-list popup's how to use, settings and finish rows. */
public class MenuListTest extends AppTestCase {

    private UIButton bottomButton(int index) {
        return (UIButton) find(UIBottomToolbar.class).subviews().objectAtIndex(index);
    }

    /** Taps the menu-list button, then the popup's row. */
    private void chooseMenuRow(int row) {
        tap(bottomButton(1));
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void howToUseOpensHowtoFromALaterPageAndBackReturns() {
        start();
        tap(manual().modalViewController().view());
        UIPageSliderView slider = find(UIPageSliderView.class);
        tap(bottomButton(4));
        tap(bottomButton(4));
        assertEquals("file:///android_asset/contents/p2.htm", slider.currentWebView().url());

        chooseMenuRow(UIMenuPopupView.kMenuRowHowTo);
        assertEquals(0, slider.currentPage());
        assertEquals("file:///android_asset/contents/howto.htm", slider.currentWebView().url());

        pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals("file:///android_asset/contents/p2.htm", slider.currentWebView().url());
    }

    @Test
    public void settingsTurnsTheQuickGuideOffForTheNextStart() {
        start();
        tap(manual().modalViewController().view());
        chooseMenuRow(UIMenuPopupView.kMenuRowSetting);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        assertTrue(items.isItemChecked(0));
        items.performItemClick(items.getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());

        stop();
        start();
        assertNull(manual().modalViewController());
        chooseMenuRow(UIMenuPopupView.kMenuRowSetting);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getListView().isItemChecked(0));
    }

    @Test
    public void finishAsksThenEndsTheAppAndCancelKeepsIt() {
        start();
        tap(manual().modalViewController().view());
        chooseMenuRow(UIMenuPopupView.kFinishApp);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_ask_finish_application),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        chooseMenuRow(UIMenuPopupView.kFinishApp);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }
}
