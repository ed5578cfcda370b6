/*
 * Opens the index with top-toolbar button 1, reads its tab titles, and picks entries from a tab's
 * list with a short native press. An entry on the page already shown keeps that web view and only
 * runs a script that finds the anchor. An entry on another page moves the slider to that page.
 * Either way the index closes. Tabs are chosen through raw touch events at computed points because
 * they are stacked vertically inside one view.
 */
package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.android.UIAndroidTabController;
import com.lg.lgv33.jp.manual.main.view.IndexView;
import com.lg.lgv33.jp.manual.main.view.UIIndexView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The index: one tab per top-level index_menu row; an entry opens its page at its anchor. */
public class IndexTest extends AppTestCase {

    @Test
    public void theIndexOpensTabsAndAnEntryOpensItsPageOrScrollsTheCurrentOne() {
        startPastTheQuickGuide();
        UIPageSliderView slider = slider();

        UIAndroidTabController tabs = openIndex();
        List<String> titles = new ArrayList<String>();
        for (UIAndroidTabController.TabItem tab : tabs.getTabs()) {
            titles.add(tab.getText());
        }
        assertEquals(Arrays.asList("あ行", "か行", "さ行", "た・な行", "は〜わ行", "英数字"), titles);
        tapTab(tabs, 2);
        ListView entries = shownList(tabs);
        // Only the chosen tab's list may be visible, and it must be the view that belongs to tab
        // 2.
        assertSame(tabs.getTabs().get(2).getView(), entries);
        assertEquals("さ", rowTitles(entries).get(0));
        // Row 0 reads "さ" rather than naming an entry; pressing it must leave the index open.
        pressNative(entries.getChildAt(0), 16);
        assertNotNull(find(UIIndexView.class));

        UIManualWebView howto = slider.currentWebView();
        assertEquals("索引", rowTitles(entries).get(2));
        // This entry lies on the page already shown, so the same web view stays and its last load
        // is a script that finds 'howto_menu'.
        pressNative(entries.getChildAt(2), 16);
        assertNull(find(UIIndexView.class));
        assertSame(howto, slider.currentWebView());
        assertEquals("file:///android_asset/contents/howto.htm", howto.url());
        assertTrue(lastScript(slider).contains("getElementById('howto_menu')"));

        tabs = openIndex();
        tapTab(tabs, 1);
        entries = shownList(tabs);
        assertEquals("カメラ", rowTitles(entries).get(2));
        // This entry's anchor is on page 1, so the slider moves there and loads p1.htm before
        // looking up 'parts_back'.
        pressNative(entries.getChildAt(2), 16);
        assertNull(find(UIIndexView.class));
        assertEquals(1, slider.currentPage());
        assertEquals("file:///android_asset/contents/p1.htm", slider.currentWebView().url());
        assertTrue(lastScript(slider).contains("getElementById('parts_back')"));
    }

    private UIAndroidTabController openIndex() {
        tap(topButton(1));
        // The glue view of the index view holds the IndexView as its first child, and the tab
        // controller is read from it.
        return ((IndexView) find(UIIndexView.class).glueView().getChildAt(0)).getTabController();
    }

    private static ListView shownList(UIAndroidTabController tabs) {
        ListView shown = null;
        for (UIAndroidTabController.TabItem tab : tabs.getTabs()) {
            if (tab.getView().getVisibility() == View.VISIBLE) {
                // Fails if more than one tab's list is visible.
                assertNull(shown);
                shown = (ListView) tab.getView();
            }
        }
        return shown;
    }

    private static String lastScript(UIPageSliderView slider) {
        // Scripts are run through loadUrl with a javascript: URL, so the shadow's last loaded URL
        // is the text of the last script.
        return shadowOf(slider.currentWebView().nativeWebView()).getLastLoadedUrl();
    }

    /** Touches the tab bar in the middle of the tab's section (vertical tabs, margin 9 at both ends). */
    private void tapTab(UIAndroidTabController tabs, int index) {
        // The height left after the margins at both ends is split evenly among the tabs. For
        // example, height 618 with margin 9 and 6 tabs gives 100 per tab, so tab 2 is touched at y
        // = 9 + 100 × 2.5 = 259.
        float section = (tabs.getHeight() - 2f * tabs.getMargin()) / tabs.getTabs().size();
        float y = tabs.getMargin() + section * (index + 0.5f);
        touchNative(MotionEvent.ACTION_DOWN, tabs, tabs.getWidth() / 2f, y);
        // One frame's worth of time passes between down and up, as in a real tap.
        idle(16);
        touchNative(MotionEvent.ACTION_UP, tabs, tabs.getWidth() / 2f, y);
        settle();
    }
}
