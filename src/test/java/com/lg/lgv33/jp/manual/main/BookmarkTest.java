package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.main.view.UIBookmarkView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Bookmarks (job 8): the menu-list popup's first row, the bookmark button's list and its questions. */
public class BookmarkTest extends AppTestCase {
    private static final String HOWTO = "このアプリの使いかた", P1 = "各部の名称", P2 = "電源を入れる／切る";

    @Test
    public void bookmarkPagesOpenOneRemoveOneFromThePopupAndOneFromTheListThenDeleteAll() {
        startPastGuide();
        String deleteAll = activity.getString(R.string.ui_delete_all_bookmark);
        ListPopupWindow popup = openPopup();
        assertEquals(activity.getString(R.string.ui_add_bookmark_title), firstPopupRowText(popup));
        tapFirstRow(popup);
        assertEquals(activity.getString(R.string.msg_add_bookmark), ShadowToast.getTextOfLatestToast());
        tap(bottomButton(4));
        tapFirstRow(openPopup());
        tap(bottomButton(4));
        tapFirstRow(openPopup());

        ListView list = openList();
        assertEquals(Arrays.asList(HOWTO, P1, P2, deleteAll), titles(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        assertEquals(1, find(UIPageSliderView.class).currentPage());
        assertNull(find(UIBookmarkView.class));

        popup = openPopup();
        assertEquals(activity.getString(R.string.ui_delete_bookmark_title), firstPopupRowText(popup));
        ImageView icon = (ImageView) popup.getListView().getChildAt(0).findViewById(R.id.image_view);
        assertEquals(R.drawable.ic_menu_star_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tapFirstRow(popup);
        assertEquals(activity.getString(R.string.msg_delete_from_bookmark), ShadowToast.getTextOfLatestToast());

        list = openList();
        assertEquals(Arrays.asList(HOWTO, P2, deleteAll), titles(list));
        longPress(list.getChildAt(1));
        assertEquals(activity.getString(R.string.ui_ask_delete_item_format, P2), question());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(HOWTO, deleteAll), titles(list));

        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        assertEquals(activity.getString(R.string.msg_ask_delete_bookmark), question());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.msg_delete_all_bookmark), ShadowToast.getTextOfLatestToast());
        assertEmptyList(list);
        tap(topButton(2));
        assertEmptyList(openList());
    }

    @Test
    public void aLongPressOnTheDeleteAllRowAsksToDeleteAllAndCancelKeepsEveryBookmark() {
        startPastGuide();
        tapFirstRow(openPopup());
        ListView list = openList();
        longPress(list.getChildAt(1));
        assertEquals(activity.getString(R.string.msg_ask_delete_bookmark), question());
        answer(DialogInterface.BUTTON_NEGATIVE);
        longPress(list.getChildAt(0));
        answer(DialogInterface.BUTTON_NEGATIVE);
        tap(topButton(2));
        assertEquals(Arrays.asList(HOWTO, activity.getString(R.string.ui_delete_all_bookmark)), titles(openList()));
    }

    @Test
    public void deletingTheLastBookmarkFromTheListLeavesNoDeleteAllRowButTheEmptyMessage() {
        startPastGuide();
        tapFirstRow(openPopup());
        ListView list = openList();
        longPress(list.getChildAt(0));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEmptyList(list);
    }

    private void startPastGuide() {
        start();
        tap(manual().modalViewController().view());
    }

    private UIView topButton(int index) {
        return (UIView) find(UITopToolbar.class).subviews().objectAtIndex(index);
    }

    private UIView bottomButton(int index) {
        return (UIView) find(UIBottomToolbar.class).subviews().objectAtIndex(index);
    }

    private ListPopupWindow openPopup() {
        tap(bottomButton(1));
        return ShadowListPopupWindow.getLatestListPopupWindow();
    }

    private static String firstPopupRowText(ListPopupWindow popup) {
        return ((TextView) popup.getListView().getChildAt(0).findViewById(R.id.text_view)).getText().toString();
    }

    /** Taps the popup's first row; the popup closes. */
    private void tapFirstRow(ListPopupWindow popup) {
        popup.getListView().performItemClick(popup.getListView().getChildAt(0), 0, 0);
        settle();
        assertFalse(popup.isShowing());
    }

    private ListView openList() {
        tap(topButton(2));
        return (ListView) find(UIBookmarkView.class).glueView().findViewById(R.id.list_view);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.list_row_title)).getText().toString());
        }
        return titles;
    }

    private void assertEmptyList(ListView list) {
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(activity.getString(R.string.msg_empty_bookmark_list), ((TextView) list.getEmptyView()).getText().toString());
    }

    /** Holds a finger on an Android view (a list row) for a second, at its place in the window. */
    private void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        idle(1000);
        touch(MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private static String question() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        settle();
    }
}
