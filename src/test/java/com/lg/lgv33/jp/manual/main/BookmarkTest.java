/*
 * Exercises bookmarks from two places. The first row of the menu-list popup adds the current page,
 * or removes it when the page is already bookmarked. The list opened by top-toolbar button 2 ends
 * in a delete-all row. The long test builds three bookmarks on pages 0, 1 and 2 by alternating the
 * add row with bottom button 4, which turns to the next page. It then removes one bookmark from
 * the popup, one from the list and the rest with delete-all. The shorter tests check that cancel
 * keeps bookmarks and that an emptied list shows its message instead of any rows.
 */
package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.main.view.UIBookmarkView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Bookmarks: the menu-list popup's first row, the bookmark button's list and its questions. */
public class BookmarkTest extends AppTestCase {
    /**
     * Titles of the first three pages, the ones these tests bookmark, in the order the list is
     * expected to show them.
     */
    private static final String HOWTO = "このアプリの使いかた", P1 = "各部の名称", P2 = "電源を入れる／切る";

    @Test
    public void bookmarkPagesOpenOneRemoveOneFromThePopupAndOneFromTheListThenDeleteAll() {
        startPastTheQuickGuide();
        String deleteAll = activity.getString(R.string.ui_delete_all_bookmark);
        ListPopupWindow popup = openMenuList();
        assertEquals(activity.getString(R.string.ui_add_bookmark_title), firstPopupRowText(popup));
        chooseRow(popup, 0);
        assertEquals(activity.getString(R.string.msg_add_bookmark), ShadowToast.getTextOfLatestToast());
        // Turns to page 1 and bookmarks it, then does the same for page 2, so the list ends up
        // with three entries.
        tap(bottomButton(4));
        chooseRow(openMenuList(), 0);
        tap(bottomButton(4));
        chooseRow(openMenuList(), 0);

        ListView list = openList();
        assertEquals(Arrays.asList(HOWTO, P1, P2, deleteAll), rowTitles(list));
        // Row 1 is the page-1 bookmark; opening it moves the slider there and closes the bookmark
        // view.
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        assertEquals(1, slider().currentPage());
        assertNull(find(UIBookmarkView.class));

        // The slider is now on page 1, which is bookmarked, so the first popup row becomes the
        // delete row with the star-delete icon.
        popup = openMenuList();
        assertEquals(activity.getString(R.string.ui_delete_bookmark_title), firstPopupRowText(popup));
        ImageView icon = (ImageView) popup.getListView().getChildAt(0).findViewById(R.id.image_view);
        assertEquals(R.drawable.ic_menu_star_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());
        chooseRow(popup, 0);
        assertEquals(activity.getString(R.string.msg_delete_from_bookmark), ShadowToast.getTextOfLatestToast());

        list = openList();
        assertEquals(Arrays.asList(HOWTO, P2, deleteAll), rowTitles(list));
        // A press of about a second on a row asks whether to delete that one entry; row 1 is now
        // P2 because P1 was removed.
        pressNative(list.getChildAt(1), 1000);
        assertEquals(activity.getString(R.string.ui_ask_delete_item_format, P2), question());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(HOWTO, deleteAll), rowTitles(list));

        // With only HOWTO left, index 1 is the delete-all row, and a plain click on it asks for
        // confirmation just as a long press does.
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        assertEquals(activity.getString(R.string.msg_ask_delete_bookmark), question());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.msg_delete_all_bookmark), ShadowToast.getTextOfLatestToast());
        assertEmptyList(list);
        // The list is closed and reopened to show that the empty state lasts beyond the view that
        // displayed it.
        tap(topButton(2));
        assertEmptyList(openList());
    }

    @Test
    public void aLongPressOnTheDeleteAllRowAsksToDeleteAllAndCancelKeepsEveryBookmark() {
        startPastTheQuickGuide();
        chooseRow(openMenuList(), 0);
        ListView list = openList();
        // With one bookmark, row 1 is delete-all. Both this question and the single-row one below
        // are cancelled, and both rows must remain.
        pressNative(list.getChildAt(1), 1000);
        assertEquals(activity.getString(R.string.msg_ask_delete_bookmark), question());
        answer(DialogInterface.BUTTON_NEGATIVE);
        pressNative(list.getChildAt(0), 1000);
        answer(DialogInterface.BUTTON_NEGATIVE);
        tap(topButton(2));
        assertEquals(Arrays.asList(HOWTO, activity.getString(R.string.ui_delete_all_bookmark)), rowTitles(openList()));
    }

    @Test
    public void deletingTheLastBookmarkFromTheListLeavesNoDeleteAllRowButTheEmptyMessage() {
        startPastTheQuickGuide();
        chooseRow(openMenuList(), 0);
        ListView list = openList();
        // Row 0 is the only bookmark; once it is gone the list has no rows at all, not even
        // delete-all.
        pressNative(list.getChildAt(0), 1000);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEmptyList(list);
    }

    private static String firstPopupRowText(ListPopupWindow popup) {
        return ((TextView) popup.getListView().getChildAt(0).findViewById(R.id.text_view)).getText().toString();
    }

    private ListView openList() {
        tap(topButton(2));
        return (ListView) find(UIBookmarkView.class).glueView().findViewById(R.id.list_view);
    }

    private void assertEmptyList(ListView list) {
        assertEquals(0, list.getCount());
        // The empty view carries the message, so it must be visible whenever the count is 0.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(activity.getString(R.string.msg_empty_bookmark_list), ((TextView) list.getEmptyView()).getText().toString());
    }
}
