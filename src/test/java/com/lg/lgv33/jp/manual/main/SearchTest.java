/*
 * Drives the manual's search screen end to end through AppTestCase helpers: openSearch gets past
 * the quick guide and taps topButton(3), search types words into the field and fires the
 * keyboard's search action, and the small getters read the result label and the two ListViews by
 * id. Results come back grouped under chapter rows, the history list outlives a stop and start,
 * and the voice button, a start extra and odd inputs all lead into the same search. rows turns any
 * list into one string so a list's whole content and order are checked at once.
 */
package com.lg.lgv33.jp.manual.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.PageWebView;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.android.ExtendedWebView;
import com.lg.lgv33.jp.manual.main.view.SearchView;
import com.lg.lgv33.jp.manual.main.view.UISearchView;
import com.lg.lgv33.jp.manual.model.History;
import com.lg.lgv33.jp.manual.model.SearchModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search: results by chapter, the history, the voice button, a start with search words. */
public class SearchTest extends AppTestCase {

    @Test
    @Config(shadows = PageWebView.class)
    public void wordsFindThePagesHoldingAllOfThemByChapterAndAResultOpensItsPageHighlighted() {
        openSearch();
        // A trailing ideographic space (U+3000) still searches 電源 alone: four pages match, each
        // under its chapter row, so the list has seven rows.
        search("電源\u3000");
        assertEquals("検索結果：4件", label());
        assertEquals("[はじめに, p1.htm, p2.htm, 基本操作, p3.htm, 設定とサポート, p7.htm]", rows(results()));
        // Row 0 is a chapter heading, so the adapter reports it as not clickable.
        assertFalse(results().getAdapter().isEnabled(0));

        // Two words match only pages holding both: p2.htm stays, while p1, p3 and p7 drop out.
        search("電源\u3000長押し");
        assertEquals("検索結果：1件", label());
        assertEquals("[はじめに, p2.htm]", rows(results()));
        // Child 1 is the p2.htm row, after its chapter heading; each searched word in its snippet
        // should carry a BackgroundColorSpan.
        Spanned snippet = (Spanned) ((TextView) results().getChildAt(1).findViewById(R.id.body_text_view)).getText();
        List<String> marked = new ArrayList<String>();
        for (BackgroundColorSpan span : snippet.getSpans(0, snippet.length(), BackgroundColorSpan.class)) {
            marked.add(snippet.subSequence(snippet.getSpanStart(span), snippet.getSpanEnd(span)).toString());
        }
        assertTrue(marked.containsAll(Arrays.asList("電源", "長押し")));

        pressNative(results().getChildAt(1), 0);
        UIPageSliderView slider = slider();
        assertEquals(2, slider.currentPage());
        assertNull(find(UISearchView.class));
        UIManualWebView page = slider.currentWebView();
        WebView web = page.nativeWebView();
        // The page's load finishing and its fixed picture are fired by hand, as the highlight
        // scripts are expected only after these callbacks.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.url());
        page.webviewDidOnFixedNewPicture((ExtendedWebView) web);
        settle();
        List<String> loaded = PageWebView.loaded(web);
        // Each word gets its own highlight script, numbered by its place in the search: 0 for 電源,
        // 1 for 長押し.
        assertTrue(loaded.contains("javascript:$(\"body\").highlight(0, '電源')"));
        assertTrue(loaded.contains("javascript:$(\"body\").highlight(1, '長押し')"));
    }

    @Test
    public void theHistoryIsShownFirstSearchesAgainAndIsDeletedAfterAQuestion() {
        openSearch();
        // Type 1 is the list shown before any search; type 2 is the one shown after a search.
        assertEquals(1, listType());
        search("電源");
        search("Wi-Fi");
        // 電源 is searched twice, yet it ends up in one row at the top, above the older Wi-Fi: the
        // newest comes first and a repeat is not stored twice.
        search("電源");
        tap(backButton());
        assertEquals(1, listType());
        stop();
        openSearch();
        assertEquals("[電源, Wi-Fi, 検索履歴をすべて削除]", rows(history()));

        // Tapping a history row puts its word back in the field and searches it again.
        pressNative(history().getChildAt(1), 0);
        assertEquals("検索結果：3件", label());
        assertEquals("Wi-Fi", field().getText().toString());
        pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals(1, listType());
        assertNotNull(find(UISearchView.class));

        // Unlike the 0 used for a tap, a 1000 press on a word row asks whether to delete that
        // word.
        pressNative(history().getChildAt(0), 1000);
        assertEquals("「電源」を削除しますか？", question());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("「電源」を削除しました。", ShadowToast.getTextOfLatestToast());
        assertEquals("[Wi-Fi, 検索履歴をすべて削除]", rows(history()));

        // After the deletion the delete-all entry is row 1; a tap on it asks first, and afterwards
        // not even that entry is left.
        pressNative(history().getChildAt(1), 0);
        assertEquals("検索履歴をすべて削除しますか？", question());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("検索履歴を削除しました。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().getAdapter().getCount());
    }

    @Test
    public void theVoiceButtonSearchesTheFirstTextRecognized() {
        openSearch();
        activity.findViewById(R.id.seaerch_voice_button).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("Wi-Fi", "ワイファイ")));
        // The recognizer's reply is delivered by hand; only the first candidate, Wi-Fi, is put in
        // the field and searched.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, heard);
        settle();
        assertEquals("Wi-Fi", field().getText().toString());
        assertEquals("[はじめに, p2.htm, 設定とサポート, p6.htm, p7.htm]", rows(results()));
    }

    @Test
    public void startingWithSearchWordsOpensTheSearchWithThemSearched() {
        start(new Intent(Intent.ACTION_MAIN).putExtra("SEARCH_WORDS", "電源 長押し"));
        assertNull(manual().modalViewController());
        assertEquals("検索結果：1件", label());
        assertEquals(2, listType());
        // Going back shows both words were stored as one history entry, space included.
        tap(backButton());
        assertEquals("[電源 長押し, 検索履歴をすべて削除]", rows(history()));
    }

    @Test
    public void anEmptyFieldSearchesNothingAndAWordFoundNowhereLeavesNoResult() {
        openSearch();
        // A field holding only an ideographic space starts no search, and the history gets no
        // entry.
        search("\u3000");
        assertEquals(1, listType());
        assertEquals(0, history().getAdapter().getCount());

        search("電源");
        // No page holds the second word, so no page holds both; the list empties and the label
        // shows its no-result text.
        search("電源 どこにもない語");
        assertEquals("該当する項目はありません。", label());
        assertEquals(0, results().getAdapter().getCount());
    }

    @Test
    public void wordsAfterALeadingSpaceAreSearchedAsTheFirst() {
        openSearch();
        // The SearchView is the first child of the search view's glue view; its adapter is called
        // directly to test the query step apart from the field.
        SearchView searchView = (SearchView) find(UISearchView.class).glueView().getChildAt(0);
        // The app's search database is opened read-only and closed in finally, whatever the
        // assertion does.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("search.sqlitedb").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try {
            // One hit, the same count as 電源 長押し without the leading space in the first test.
            assertEquals(1, searchView.searchAdapter().search(" 電源 長押し", db));
        } finally {
            db.close();
        }
    }

    @Test
    public void aQuoteInAWordIsSearchedAsText() {
        openSearch();
        // Quotes and bars are matched as plain characters, and no page holds them.
        search("'||'");
        assertEquals("該当する項目はありません。", label());
        assertEquals(0, results().getAdapter().getCount());
    }

    private void openSearch() {
        startPastTheQuickGuide();
        tap(topButton(3));
    }

    /**
     * The editor action stands in for the keyboard's search key; settle() lets posted work finish
     * before the checks.
     */
    private void search(String words) {
        field().setText(words);
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * The back button is the UIButton found under the search view's grandparent view.
     */
    private UIButton backButton() {
        return find(UIButton.class, find(UISearchView.class).superview().superview());
    }

    private int listType() {
        return find(UISearchView.class).currentListViewType();
    }

    private EditText field() {
        return (EditText) activity.findViewById(R.id.SearchTextField);
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.search_result_label)).getText().toString();
    }

    private ListView results() {
        return (ListView) activity.findViewById(R.id.ListView02);
    }

    private ListView history() {
        return (ListView) activity.findViewById(R.id.ListView01);
    }

    /**
     * Result rows become page file names and history rows their words; anything else, such as
     * chapter headings and the delete-all row, becomes its String.valueOf text.
     */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof SearchModel ? ((SearchModel) item).page().filename()
                    : item instanceof History ? ((History) item).getWord() : String.valueOf(item));
        }
        return rows.toString();
    }
}
