/*
 * Reads the manual through the page slider, its toolbars and its popups, using PageWebView as the
 * web view shadow; its loaded list records every URL and script passed to the web view. The
 * helpers stand in for what a device's web view would do: they call the page's JavaScript
 * interfaces and its WebViewClient directly to report sections, anchor taps, finished loads and
 * link taps, then let the UI settle. The tests cover turning pages, the scrubber, the contents
 * list, the section jump list, and Back with its history of pages and scroll positions. They also
 * cover links to other apps, key handling before the window exists, and the popup title's
 * one-character-per-line wrap.
 */
package com.lg.lgv33.jp.manual.main;

import static com.lg.lgv33.jp.manual.PageWebView.loaded;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.lg.lgv33.jp.manual.AppTestCase;
import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.CGSize;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSLineBreakMode;
import com.lg.lgv33.jp.manual.NSString;
import com.lg.lgv33.jp.manual.PageWebView;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIFont;
import com.lg.lgv33.jp.manual.UILabel;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.android.UIAndroidWebView;
import com.lg.lgv33.jp.manual.main.view.UIMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reading the manual: turning pages, scrubber, contents, section jump, Back, links, long tap. */
@Config(shadows = PageWebView.class)
public class ReadingTest extends AppTestCase {

    private UIManualWebView page() {
        return slider().currentWebView();
    }

    private String lastLoaded(UIManualWebView page) {
        List<String> loaded = loaded(page.nativeWebView());
        // The newest load is last; this throws if nothing was loaded.
        return loaded.get(loaded.size() - 1);
    }

    private String popupText() {
        StringBuilder text = new StringBuilder();
        for (UILabel label : findAll(UILabel.class, find(UIPageInfomationPopupView.class))) {
            // Labels are joined in the order findAll returns them, each followed by '|'; on page
            // index 1 this gives the title and then "2 / 8".
            text.append(label.text()).append('|');
        }
        return text.toString();
    }

    /** Opens the contents with the menu button; its list of chapters. */
    private ExpandableListView openContents() {
        tap(topButton(0));
        // Lets 300 ms of real time pass after the tap so the contents are in place before the list
        // is looked up.
        passRealTime(300);
        return (ExpandableListView) find(UIMenuView.class).glueView().findViewById(R.id.expandable_list_view);
    }

    /** A tap on a row of the list, chapter or child, by its place in the list as shown. */
    private void tapRow(ExpandableListView list, int position) {
        // getChildAt counts only the rows laid out, so the list position is offset by the first
        // visible one; for example, position 5 with 2 rows scrolled off is child 3.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        passRealTime(300);
    }

    private static int childRow(ExpandableListView list, int chapter, int child) {
        // Converts a chapter and child index into the flat row index, which shifts as chapters
        // open and close.
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, child));
    }

    /** The sections a page's script reports through the interface "android". */
    private void reportSections(UIManualWebView page, String ids, String titles) {
        UIManualWebView.JsObject android = (UIManualWebView.JsObject) shadowOf(page.nativeWebView())
                .getJavascriptInterface("android");
        // Calls the same callback the page's script would, passing comma-separated ids, the
        // matching quoted titles and the page's URL.
        android.getIdPositionsForTagNameCallback(ids, titles, page.url());
        passRealTime(300);
    }

    /** The native buttons under a view, in tree order. */
    private List<Button> sectionButtons(View under) {
        List<Button> buttons = new ArrayList<Button>();
        // Depth-first: a Button ends the descent, and any other group is searched child by child.
        if (under instanceof Button) {
            buttons.add((Button) under);
        } else if (under instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) under).getChildCount(); i++) {
                buttons.addAll(sectionButtons(((ViewGroup) under).getChildAt(i)));
            }
        }
        return buttons;
    }

    private List<String> sectionTitles() {
        List<String> titles = new ArrayList<String>();
        for (Button button : sectionButtons(manual().modalViewController().view().glueView())) {
            titles.add(button.getText().toString());
        }
        return titles;
    }

    private Button sectionButton(String title) {
        // Titles and buttons come from the same walk, so a title's index picks its button; a
        // missing title gives -1, and get throws.
        return sectionButtons(manual().modalViewController().view().glueView()).get(sectionTitles().indexOf(title));
    }

    /** A tap on a link to an anchor of the same page, as the page's script reports it to "webview". */
    private void anchorTapped(String url) {
        UIAndroidWebView.UIWebViewJavaScriptInterface webview = (UIAndroidWebView.UIWebViewJavaScriptInterface)
                shadowOf(page().nativeWebView()).getJavascriptInterface("webview");
        // The link is reported as page name plus '#' anchor, the form a link within the same page
        // takes.
        webview.didTapLink(url);
        settle();
    }

    /** The web view has finished loading its page and drawn it. */
    private void pageFinished(UIManualWebView page) {
        WebView web = page.nativeWebView();
        // Robolectric's web view loads nothing itself, so the client's callback is called directly
        // with the page's own URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.url());
        settle();
    }

    /** A link tapped in the page, as the web view hands it to its client. */
    private void link(String url) {
        WebView web = page().nativeWebView();
        // The return value, whether the app took the URL, is not checked; the tests look at
        // started intents and pages instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        settle();
    }

    private void longPressBack() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        // Repeats the same down event 500 ms later with repeat count 1 and the long-press flag, as
        // a held key would, before sending the up.
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 500, 1,
                KeyEvent.FLAG_LONG_PRESS));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void nextPreviousSwipeEdgeTapAndLongPressTurnPagesAndThePopupFollows() {
        startPastTheQuickGuide();
        UIButton previous = bottomButton(0);
        UIButton next = bottomButton(4);
        UIPageView pages = find(UIPageView.class);
        // Page 0 has no previous page.
        assertFalse(previous.isEnabled());

        tap(next);
        assertEquals(1, slider().currentPage());
        assertTrue(previous.isEnabled());
        // Page index 1 shows as "2 / 8": numbering starts at one, and there are eight pages.
        assertEquals("各部の名称|2 / 8|", popupText());

        // A drag from near the right edge to near the left turns forward; the reverse drag further
        // down turns back.
        drag(pages, pages.bounds().size.width - 40, 100, 40, 100);
        assertEquals(2, slider().currentPage());
        assertEquals("電源を入れる／切る|3 / 8|", popupText());

        // A tap 5 points from the right edge turns forward, and one 5 points from the left edge
        // turns back.
        tapAt(pages, pages.bounds().size.width - 5, 100);
        assertEquals(3, slider().currentPage());
        tap(previous);
        assertEquals(2, slider().currentPage());
        drag(pages, 40, 100, pages.bounds().size.width - 40, 100);
        assertEquals(1, slider().currentPage());
        tapAt(pages, 5, 100);
        assertEquals(0, slider().currentPage());
        assertFalse(previous.isEnabled());

        // A long press on next jumps to the last page, index 7, and disables next, so the tap that
        // follows changes nothing.
        longPress(next);
        assertEquals(7, slider().currentPage());
        assertFalse(next.isEnabled());
        assertEquals("困ったときは|8 / 8|", popupText());
        tap(next);
        assertEquals(7, slider().currentPage());

        longPress(previous);
        assertEquals(0, slider().currentPage());
        assertEquals("このアプリの使いかた|1 / 8|", popupText());
    }

    @Test
    public void draggingTheScrubberPreviewsAPageAndReleasingGoesThere() {
        startPastTheQuickGuide();
        View bar = ((ViewGroup) find(UIPageInfomationPopupView.class).scrubber().glueView()).getChildAt(0);
        // A touch on the bar away from the thumb moves nothing.
        touchNative(MotionEvent.ACTION_DOWN, bar, 176, bar.getHeight() / 2f);
        touchNative(MotionEvent.ACTION_UP, bar, 176, bar.getHeight() / 2f);
        // One frame passes so that any move would have been applied before the checks.
        frame();
        assertEquals(0, slider().currentPage());
        assertEquals("このアプリの使いかた|1 / 8|", popupText());

        // On page 1 the thumb sits where the bar's track starts.
        float thumb = bar.getPaddingLeft();
        touchNative(MotionEvent.ACTION_DOWN, bar, thumb, bar.getHeight() / 2f);
        // Five moves 16 ms apart carry the thumb from the track start to x = 150; with a padding
        // of 20, for example, the steps land at 46, 72, 98, 124 and 150.
        for (int i = 1; i <= 5; i++) {
            idle(16);
            touchNative(MotionEvent.ACTION_MOVE, bar, thumb + (150 - thumb) * i / 5, bar.getHeight() / 2f);
        }
        settle();
        // During the drag the popup previews page index 5, while the slider stays on page 0 until
        // release.
        assertEquals("電話をかける|6 / 8|", popupText());
        assertEquals(0, slider().currentPage());

        touchNative(MotionEvent.ACTION_UP, bar, 150, bar.getHeight() / 2f);
        settle();
        // Releasing at the same x goes to the previewed page and loads p5.htm.
        assertEquals(5, slider().currentPage());
        assertEquals("file:///android_asset/contents/p5.htm", page().url());
    }

    @Test
    public void aLongTapOnAPageShowsThePagePopup() {
        startPastTheQuickGuide();
        // Four idle seconds let the popup fade out completely, so the alpha of 1 checked after the
        // press comes from the long click.
        idle(4000);
        settle();
        UIPageInfomationPopupView popup = find(UIPageInfomationPopupView.class);
        assertEquals(0f, popup.alpha(), 0f);

        // The host's web view has no gesture engine; a device's turns a long press into View's long click.
        Shadow.directlyOn(page().nativeWebView(), View.class, "performLongClick");
        settle();
        assertEquals(1f, popup.alpha(), 0f);
        assertEquals("このアプリの使いかた|1 / 8|", popupText());
    }

    @Test
    public void aPointOfALaterPageGoesToTheWindowAndBackUnchanged() {
        startPastTheQuickGuide();
        tap(bottomButton(4));
        UIView window = activity.window();
        // Converting out to the window and back through a later page's web view must give the same
        // point within 0.01, whatever offset the slider gives that page.
        CGPoint onWindow = window.convertPointFromView(new CGPoint(10, 20), page());
        CGPoint back = page().convertPointFromView(onWindow, window);
        assertEquals(10f, back.x, 0.01f);
        assertEquals(20f, back.y, 0.01f);
    }

    @Test
    public void theContentsOpenOneChapterAtATimeCheckTheCurrentPageAndOpenPagesSectionsAndOtherApps() {
        startPastTheQuickGuide();
        ExpandableListView list = openContents();
        // Three chapters, all closed at first.
        assertEquals(3, list.getCount());
        tapRow(list, 0);
        assertTrue(list.isGroupExpanded(0));
        // Opening chapter 0 checks the row of the page shown, which is that chapter's first child.
        assertEquals(childRow(list, 0, 0), list.getCheckedItemPosition());
        // Opening chapter 1 closes chapter 0, so only one chapter is open at a time.
        tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)));
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));

        // The first child of chapter 1 is page index 3; choosing it closes the contents.
        tapRow(list, childRow(list, 1, 0));
        assertNull(find(UIMenuView.class));
        assertEquals(3, slider().currentPage());
        assertEquals("画面ロックを解除する|4 / 8|", popupText());

        list = openContents();
        // On reopening, the contents check the row of the page now shown.
        assertEquals(childRow(list, 1, 0), list.getCheckedItemPosition());
        UIManualWebView lockPage = page();
        // Child 1 of chapter 1 is a section of the page already shown, so the same web view stays
        // and only a script that finds 'lock_unlock' runs.
        tapRow(list, childRow(list, 1, 1));
        assertSame(lockPage, page());
        assertTrue(lastLoaded(lockPage).contains("getElementById('lock_unlock')"));

        list = openContents();
        tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)));
        // Child 7 of chapter 0 is a section on page 1. The page changes, and once loading finishes
        // a script reports the section's position through the "webview" interface.
        tapRow(list, childRow(list, 0, 7));
        assertEquals(1, slider().currentPage());
        pageFinished(page());
        assertTrue(loaded(page().nativeWebView()).contains("javascript:webview.positionAtIdCallback(window.scrollY + "
                + "document.getElementById('parts_side').getBoundingClientRect().top)"));

        openContents();
        // The buttons beside the menu view in its superview open other apps: the first with a
        // browser VIEW intent, the second with a URI in an app's own scheme.
        List<UIButton> rows = findAll(UIButton.class, find(UIMenuView.class).superview());
        tap(rows.get(0));
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("http://support.example/", support.getDataString());
        tap(rows.get(1));
        assertEquals("vnd.youtube:TzwfsslAsSk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSectionListShowsTheReportedSectionsBetweenTopAndBottomAndAChoiceScrollsThere() {
        startPastTheQuickGuide();
        tap(bottomButton(4));
        // Bottom button 3 opens the section jump list as a modal.
        tap(bottomButton(3));
        passRealTime(300);
        assertTrue(manual().modalViewController() instanceof UIL2JumbViewController);
        String top = activity.getString(R.string.ui_page_top);
        String bottom = activity.getString(R.string.ui_page_bottom);
        // Before the page reports anything, only the top and bottom entries exist.
        assertEquals(Arrays.asList(top, bottom), sectionTitles());

        reportSections(page(), "parts_front,parts_side,parts_back", "\"前面\",\"側面\",\"背面と底面\"");
        // Reported sections are placed between top and bottom in the order given.
        assertEquals(Arrays.asList(top, "前面", "側面", "背面と底面", bottom), sectionTitles());

        // Choosing a section closes the modal and runs a script that finds that section's id.
        pressNative(sectionButton("側面"), 0);
        assertNull(manual().modalViewController());
        assertTrue(lastLoaded(page()).contains("getElementById('parts_side')"));
    }

    @Test
    public void backClosesTheModalThenThePopoverThenReturnsToThePageAndScrollLeftThenAsksToFinish() {
        start();
        // The quick guide is still up after a plain start, so this first Back only closes it.
        pressKey(KeyEvent.KEYCODE_BACK);
        assertNull(manual().modalViewController());
        tap(bottomButton(4));
        openContents();
        // Back closes the contents popover and keeps page 1.
        pressKey(KeyEvent.KEYCODE_BACK);
        assertNull(find(UIMenuView.class));
        assertEquals(1, slider().currentPage());

        // The scroll position is recorded when the link leaves page 1, so Back restores it with a
        // script once the page has finished loading.
        page().nativeWebView().scrollTo(0, 300);
        link("file:///android_asset/contents/p2.htm");
        assertEquals(2, slider().currentPage());
        pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals(1, slider().currentPage());
        pageFinished(page());
        assertTrue(loaded(page().nativeWebView()).contains("javascript:window.scroll(0, 300)"));

        // No finish question yet; with the history used up, the next Back asks.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pressKey(KeyEvent.KEYCODE_BACK);
        AlertDialog finish = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_ask_finish_application), question());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        link("file:///android_asset/contents/p2.htm");
        // After a link adds history again, a long Back skips that history and asks to finish at
        // once with a new dialog, leaving page 2 shown.
        longPressBack();
        assertNotSame(finish, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(2, slider().currentPage());
    }

    @Test
    public void aManualLinkOpensItsPageAndAnAnchorInTheSamePageIsKeptInTheHistory() {
        startPastTheQuickGuide();
        pageFinished(page());
        page().nativeWebView().scrollTo(0, 200);
        // A press on the page comes before the anchor report, as a real tap on the link would.
        pressNative(page().nativeWebView(), 0);
        anchorTapped("howto.htm#howto_search");
        link("file:///android_asset/contents/p1.htm");
        assertEquals(1, slider().currentPage());
        assertEquals("file:///android_asset/contents/p1.htm", page().url());
        assertEquals("各部の名称|2 / 8|", popupText());

        pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals(0, slider().currentPage());
        // The second Back undoes the anchor jump: the same page, scrolled back to 200, with no
        // finish question.
        pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals(0, slider().currentPage());
        assertEquals("javascript:window.scroll(0, 200)", lastLoaded(page()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPageLoadedWithAnAnchorOpensAndScrollsToTheAnchor() {
        startPastTheQuickGuide();
        UIManualWebView page = page();
        // The native web view keeps the fragment, and after loading the page scrolls by reporting
        // the anchor's position.
        page.loadUrl("file:///android_asset/contents/p1.htm#parts_side");
        assertEquals("file:///android_asset/contents/p1.htm#parts_side", page.nativeWebView().getUrl());
        pageFinished(page);
        assertTrue(loaded(page.nativeWebView()).contains("javascript:webview.positionAtIdCallback(window.scrollY + "
                + "document.getElementById('parts_side').getBoundingClientRect().top)"));
    }

    @Test
    public void webAndTelLinksOpenTheBrowserAndTheDialerAndIntentFilterLinksTheActivityOrActionNamed() {
        startPastTheQuickGuide();
        // A long press on next goes to the last page, whose links lead outside the manual.
        longPress(bottomButton(4));
        link("http://www.example.com/support/");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/support/", browser.getDataString());
        link("tel:0120000000");
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        // A tel: link opens the dialer with the number, not a call.
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:0120000000", dialer.getDataString());

        // Turns back to page index 6 for the intent-filter links.
        tap(bottomButton(0));
        // With a comma the text names a package and class, and the trailing '?' ends it; without a
        // comma it names an action.
        link("intent-filter:com.android.settings,com.android.settings.Settings?");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.settings", settings.getComponent().getPackageName());
        assertEquals("com.android.settings.Settings", settings.getComponent().getClassName());
        link("intent-filter:android.settings.SECURITY_SETTINGS");
        assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // None of these links moves the slider; it stays on page 6.
        assertEquals(6, slider().currentPage());
    }

    @Test
    public void aSecondAnchorInTheSamePageTakesThePlaceOfTheFirstInTheHistory() {
        startPastTheQuickGuide();
        pageFinished(page());
        page().nativeWebView().scrollTo(0, 200);
        pressNative(page().nativeWebView(), 0);
        anchorTapped("howto.htm#howto_search");
        page().nativeWebView().scrollTo(0, 500);
        pressNative(page().nativeWebView(), 0);
        anchorTapped("howto.htm#howto_menu");

        // Only one anchor entry is kept. Back returns to 500, the place before the second anchor,
        // not 200, and the next Back asks to finish.
        pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals("javascript:window.scroll(0, 500)", lastLoaded(page()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pressKey(KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aLongBackAndACanceledBackBeforeTheWindowIsSetGoToTheActivity() {
        // The activity is built but not created, so it has no window.
        MainActivity bare = Robolectric.buildActivity(MainActivity.class).get();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Without a window a long Back is not handled here and passes on to the activity's
        // default.
        assertFalse(bare.onKeyLongPress(KeyEvent.KEYCODE_BACK,
                KeyEvent.changeTimeRepeat(down, down.getEventTime() + 500, 1, KeyEvent.FLAG_LONG_PRESS)));
        bare.onKeyDown(KeyEvent.KEYCODE_BACK, down);
        // A cancelled Back up is reported as handled but does not finish the activity.
        assertTrue(bare.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent.changeFlags(
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_CANCELED)));
        assertFalse(bare.isFinishing());
    }

    @Test
    public void aPopupTitleNarrowerThanOneCharacterIsMeasuredAndDrawnOneCharacterALine() throws InterruptedException {
        startPastTheQuickGuide();
        final UILabel title = findAll(UILabel.class, find(UIPageInfomationPopupView.class)).get(0);
        // A width of 0 is narrower than any character.
        title.setFrame(CGRect.make(title.frame().origin.x, title.frame().origin.y, 0, title.bounds().size.height));
        final View text = ((ViewGroup) title.glueView()).getChildAt(0);
        final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        final UIFont font = UIFont.systemFontOfSize(title.fontSize());
        // A one-element array lets the lambda hand its result back.
        final CGSize[] size = new CGSize[1];
        // Measured and drawn on a thread of its own, so that a wrap that never ends shows as a failure.
        Thread wrap = new Thread(() -> {
            size[0] = new NSString(title.text()).sizeWithFontForWidth(font, title.bounds().size.width, NSLineBreakMode.TruncatingTail);
            text.draw(canvas);
        });
        // A daemon thread does not keep the JVM alive if the wrap never ends.
        wrap.setDaemon(true);
        wrap.start();
        // Waits at most 10 s; a thread still alive afterwards means measuring or drawing never
        // finished.
        wrap.join(10000);
        assertFalse(wrap.isAlive());
        // One character per line, so the height is the text length times one line's height; for
        // example, 5 characters with 20-point lines give 100.
        assertEquals(title.text().length() * new NSString("あ").sizeWithFont(font).height, size[0].height, 0.01f);
    }
}
