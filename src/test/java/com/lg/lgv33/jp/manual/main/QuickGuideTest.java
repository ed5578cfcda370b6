package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;

import android.content.Intent;

import com.lg.lgv33.jp.manual.AppTestCase;

import org.junit.Test;

/** The quick guide at start; its tap and close button are in StartTest, its setting in MenuListTest. */
public class QuickGuideTest extends AppTestCase {

    @Test
    public void aStartWithSearchWordsShowsNoQuickGuide() {
        start(new Intent(Intent.ACTION_MAIN).putExtra("SEARCH_WORDS", "検索"));
        assertNull(manual().modalViewController());
        assertTrue(activity.window().isPresentModalView());
    }
}
