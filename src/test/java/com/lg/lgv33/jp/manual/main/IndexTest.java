package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.android.UIAndroidTabController;
import com.lg.lgv33.jp.manual.main.view.IndexView;
import com.lg.lgv33.jp.manual.main.view.UIIndexView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The index (job 5): one tab per top-level index_menu row; an entry opens its page at its anchor. */
public class IndexTest extends AppTestCase {

    @Test
    public void theIndexOpensTabsAndAnEntryOpensItsPageOrScrollsTheCurrentOne() {
        start();
        tap(manual().modalViewController().view());
        UIPageSliderView slider = find(UIPageSliderView.class);

        UIAndroidTabController tabs = openIndex();
        List<String> titles = new ArrayList<String>();
        for (UIAndroidTabController.TabItem tab : tabs.getTabs()) {
            titles.add(tab.getText());
        }
        assertEquals(Arrays.asList("あ行", "か行", "さ行", "た・な行", "は〜わ行", "英数字"), titles);
        tapTab(tabs, 2);
        ListView entries = shownList(tabs);
        assertSame(tabs.getTabs().get(2).getView(), entries);
        assertEquals("さ", rowTitle(entries, 0));
        pressRow(entries, 0);
        assertNotNull(find(UIIndexView.class));

        UIManualWebView howto = slider.currentWebView();
        assertEquals("索引", rowTitle(entries, 2));
        pressRow(entries, 2);
        assertNull(find(UIIndexView.class));
        assertSame(howto, slider.currentWebView());
        assertEquals("file:///android_asset/contents/howto.htm", howto.url());
        assertTrue(lastScript(slider).contains("getElementById('howto_menu')"));

        tabs = openIndex();
        tapTab(tabs, 1);
        entries = shownList(tabs);
        assertEquals("カメラ", rowTitle(entries, 2));
        pressRow(entries, 2);
        assertNull(find(UIIndexView.class));
        assertEquals(1, slider.currentPage());
        assertEquals("file:///android_asset/contents/p1.htm", slider.currentWebView().url());
        assertTrue(lastScript(slider).contains("getElementById('parts_back')"));
    }

    private UIAndroidTabController openIndex() {
        tap((UIView) find(UITopToolbar.class).subviews().objectAtIndex(1));
        return ((IndexView) find(UIIndexView.class).glueView().getChildAt(0)).getTabController();
    }

    private static ListView shownList(UIAndroidTabController tabs) {
        ListView shown = null;
        for (UIAndroidTabController.TabItem tab : tabs.getTabs()) {
            if (tab.getView().getVisibility() == View.VISIBLE) {
                assertNull(shown);
                shown = (ListView) tab.getView();
            }
        }
        return shown;
    }

    private static String rowTitle(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.list_row_title)).getText().toString();
    }

    private static String lastScript(UIPageSliderView slider) {
        return shadowOf(slider.currentWebView().nativeWebView()).getLastLoadedUrl();
    }

    /** Touches the tab bar in the middle of the tab's section (vertical tabs, margin 9 at both ends). */
    private void tapTab(UIAndroidTabController tabs, int index) {
        float section = (tabs.getHeight() - 2f * tabs.getMargin()) / tabs.getTabs().size();
        tapInWindow(tabs, tabs.getWidth() / 2f, tabs.getMargin() + section * (index + 0.5f));
    }

    private void pressRow(ListView list, int row) {
        View view = list.getChildAt(row);
        tapInWindow(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A tap on an Android view at a point of it, where the view lies in the window. */
    private void tapInWindow(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        idle(16);
        touch(MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
        settle();
    }
}
