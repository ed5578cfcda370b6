/*
 * Drives the app from a cold start and checks what the first launch leaves behind: the application
 * class, both bundled databases written with content, the stored contents version, the two
 * toolbars, the page slider on its first page and the quick guide shown as a modal. Both tests
 * then dismiss the guide, one with a tap anywhere on its view and one with its button, and expect
 * no modal to remain.
 */
package com.lg.lgv33.jp.manual;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.lg.lgv33.jp.manual.glue.Main;
import com.lg.lgv33.jp.manual.main.UIBottomToolbar;
import com.lg.lgv33.jp.manual.main.UIPageInfomationPopupView;
import com.lg.lgv33.jp.manual.main.UIPageSliderView;
import com.lg.lgv33.jp.manual.main.UIQuickGuidViewController;
import com.lg.lgv33.jp.manual.main.UITopToolbar;

import org.junit.Test;

/** The app's start; the README's start command runs it. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartBuildsTheManualUnderTheQuickGuideWhichATapCloses() {
        start();

        assertTrue(activity.getApplication() instanceof Main);
        // A zero length means the database was not written at start; File.length() also returns 0
        // for a missing file.
        assertTrue(activity.getDatabasePath("menu.sqlitedb").length() > 0);
        assertTrue(activity.getDatabasePath("search.sqlitedb").length() > 0);
        // -1 is only the fallback for an absent key, so this fails if the start never stored a
        // version.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("contents_version", -1));

        assertEquals(4, find(UITopToolbar.class).subviews().count());
        assertEquals(5, find(UIBottomToolbar.class).subviews().count());
        UIPageSliderView slider = find(UIPageSliderView.class);
        assertEquals(0, slider.currentPage());
        assertEquals("file:///android_asset/contents/howto.htm", slider.currentWebView().url());
        assertNotNull(find(UIPageInfomationPopupView.class));

        // The quick guide is the modal on top of the manual right after start, so this cast holds
        // only on a first start.
        UIQuickGuidViewController guide = (UIQuickGuidViewController) manual().modalViewController();
        tap(guide.view());
        assertNull(manual().modalViewController());
    }

    @Test
    public void theCloseButtonClosesTheQuickGuide() {
        start();
        UIViewController guide = manual().modalViewController();
        tap(find(UIButton.class, guide.view()));
        assertNull(manual().modalViewController());
    }
}
