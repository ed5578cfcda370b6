/*
 * Wraps a web view that shows manual pages on a background view surrounded by a drop shadow. It
 * turns gestures into delegate calls: horizontal swipes, pinches that change the text zoom, and a
 * JavaScript callback that lists the page's sections. loadUrl and clearView reset sections_ and
 * isLoadedSection_, and JsObject fills them once per page. Each time onNewPicture runs, it asks
 * the page for its section list. It also runs, once, any highlight action or scroll position
 * stored beforehand through bindHighlightAction and setScrollPosition. doTextZoomAction_ stays
 * true from the start to the end of a pinch and blocks touches to the web view meanwhile.
 */
package com.lg.lgv33.jp.manual.main;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSMutableArray;
import com.lg.lgv33.jp.manual.NSSelector;
import com.lg.lgv33.jp.manual.NSStringUtility;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIGestureRecognizer;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UIPinchGestureRecognizer;
import com.lg.lgv33.jp.manual.UISwipeGestureRecognizer;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.android.UIAndroidWebView;
import com.lg.lgv33.jp.manual.glue.GlueView;
import com.lg.lgv33.jp.manual.manager.CSVReader;
import com.lg.lgv33.jp.manual.model.Section;

import java.util.ArrayList;

/**
 * マニュアル用WebView.
 */
public class UIManualWebView extends UIAndroidWebView {
    private static final String TAG = UIManualWebView.class.getSimpleName();

    /**
     * Each call site checks for a null delegate before calling these methods.
     */
    public interface UIManualWebViewDeleagte {
        void manualWebViewDidSwipeLeft(UIManualWebView view);
        void manualWebViewDidSwipeRight(UIManualWebView view);
        void manualWebViewDidChangeTextZoom(UIManualWebView view, int textZoom);
        void manualWebViewDidCallbackSectionJs(UIManualWebView view, NSMutableArray sections);
    }

    /**
     * A pending scroll offset that the next onNewPicture applies and clears; 0 or less means none
     * is pending.
     */
    private float afterScrollPosition_;
    /**
     * Horizontal inset of the web view inside this view; 0 selects the default inset of 2 on every
     * side in setFrame.
     */
    private int leftMargin_ = 0;
    /**
     * True between the Began and Ended states of a pinch; while it is set, the touch listener
     * consumes events so the page does not scroll.
     */
    private boolean doTextZoomAction_ = false;
    private UIManualWebViewDeleagte manualWebViewDelegate_;
    private UIView shadowView_;
    private UIView backgroundView_;
    private NSMutableArray sections_;
    /**
     * Set by the JS callback even when the page has no sections, so later callbacks for the same
     * load are ignored.
     */
    private boolean isLoadedSection_; //すでにJSを読み込んだか。

    // pinch動作
    private NSSelector colorUpSelector_;
    /**
     * Whether the current pinch applied any new zoom; Ended notifies the delegate only when it
     * did.
     */
    private boolean isChangeTextZoom_;
    /**
     * Text zoom at the start of the pinch; each Changed step scales this baseline, not the current
     * value.
     */
    private int defaultTextZoom_;

    /**
     * Number of highlight slots: highlightWords fills at most this many, and removeHighlightWords
     * clears this many.
     */
    private static final int kMaxHighlight = 10;
    /**
     * Text zoom is clamped to 50 to 150 percent, and a new value is applied only when it differs
     * from the current one by at least 10.
     */
    private static final float kMinTextZoomThreshold = 50;
    private static final float kChangeTextZoomThreshold = 10;
    private static final float kMaxTextZoomThreshold = 150;

    public UIManualWebView(CGRect frame) {
        super(frame);

        // WebView用のViewを作ったりして、スクロールなどの動作を上のUIViewでやる。

        glueView().setClipChildren(false);

        // The shadow overhangs the bounds by kPageShadowSize on each side; with clipping off, it
        // can draw outside this view. Index 0 keeps it behind the background view inserted at
        // index 1.
        shadowView_ = new UIView(CGRect.make(
                -LayoutConst.kPageShadowSize.width, -LayoutConst.kPageShadowSize.height,
                bounds().size.width + LayoutConst.kPageShadowSize.width * 2,
                bounds().size.height + LayoutConst.kPageShadowSize.height * 2));
        shadowView_.setUserInteractionEnabled(false);
        shadowView_.setBackgroundImage(new UIImage(R.drawable.drop_shadow_page));
        insertSubview(shadowView_, 0);

        backgroundView_ = new UIView(bounds());
        backgroundView_.setBackgroundImage(new UIImage(R.drawable.page_background));
        backgroundView_.setUserInteractionEnabled(false);
        insertSubview(backgroundView_, 1);

        sections_ = new NSMutableArray();
        isLoadedSection_ = false;

        // Page scripts call back through the object exposed under the name android; see JsObject.
        webView_.addJavascriptInterface(new JsObject(), "android");

        // ズーム機能を削除
        webView_.getSettings().setBuiltInZoomControls(false);
        webView_.getSettings().setSupportZoom(false);

        // Returning true consumes the event before the web view sees it, so the page neither
        // scrolls nor gets the touch. Returning false lets the web view handle the touch normally.
        webView_.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MainActivity.mainActivity().window().isPresentModalView() ||
                        !isUserInteractionEnabled() ||
                        UIManualWebView.this.doTextZoomAction_) {
                    // モーダルがあるときはスクロールさせない
                    // スワイプさせない
                    // 文字拡大中もスクロールさせない
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The web view sits inside the background view and is positioned relative to it; setFrame
        // gives it its inset.
        backgroundView_.glueView().addView(webView_);

        {
            // ピンチ
            UIPinchGestureRecognizer gestureRecognizer = new UIPinchGestureRecognizer(this, "pinchAction");
            addGestureRecognizer(gestureRecognizer);
        }
        {
            UISwipeGestureRecognizer gestureRecognizer = new UISwipeGestureRecognizer(this, "leftSwipeAction");
            gestureRecognizer.setDirection(UISwipeGestureRecognizer.DirectionLeft);
            addGestureRecognizer(gestureRecognizer);
        }
        {
            UISwipeGestureRecognizer gestureRecognizer = new UISwipeGestureRecognizer(this, "rightSwipeAction");
            gestureRecognizer.setDirection(UISwipeGestureRecognizer.DirectionRight);
            addGestureRecognizer(gestureRecognizer);
        }
    }

    public void leftSwipeAction(UIGestureRecognizer recognizer) {
        if (manualWebViewDelegate_ != null) {
            manualWebViewDelegate_.manualWebViewDidSwipeLeft(this);
        }
    }

    public void rightSwipeAction(UIGestureRecognizer recognizer) {
        if (manualWebViewDelegate_ != null) {
            manualWebViewDelegate_.manualWebViewDidSwipeRight(this);
        }
    }

    public void setManualWebViewDelegate(UIManualWebViewDeleagte delegate) {
        manualWebViewDelegate_ = delegate;
    }

    /**
     * The value is a percentage, where 100 is normal size; pinchAction keeps its own changes
     * between 50 and 150.
     */
    public void setTextZoom(int textZoom) {
        webView_.getSettings().setTextZoom(textZoom);
    }

    public int textZoom() {
        return webView_.getSettings().getTextZoom();
    }

    @Override
    public boolean becomeFirstResponder() {
        // WebViewの入力を受け入れる
        webView_.requestFocus();
        return true;
    }

    @Override
    public void setBackgroundColor(UIColor color) {
        backgroundView_.setBackgroundColor(color);
    }

    /**
     * Drops the previous page's sections and re-arms the JS callback before loading, so the next
     * callback fills sections_ for the new page.
     */
    @Override
    public void loadUrl(String url) {
        sections_ = null;
        isLoadedSection_ = false;
        super.loadUrl(url);
    }

    @Override
    public void layoutSubviews() {
        super.layoutSubviews();
        // Keeps the shadow and background in step with the current bounds, using the same
        // rectangles as the constructor.
        shadowView_.setFrame(CGRect.make(
                -LayoutConst.kPageShadowSize.width, -LayoutConst.kPageShadowSize.height,
                bounds().size.width + LayoutConst.kPageShadowSize.width * 2,
                bounds().size.height + LayoutConst.kPageShadowSize.height * 2));
        backgroundView_.setFrame(bounds());
    }

    /**
     * On Began, records the current zoom as a baseline. Each Changed step multiplies the baseline
     * by the pinch scale, clamps the result to 50 to 150, and applies it only when it moves at
     * least 10 from the current zoom. With a baseline of 100, scale 1.23 gives 123 and is applied,
     * scale 1.05 gives 105 and is skipped, and scale 2 gives 200, clamped to 150. Ended reports
     * the final zoom only if some step applied a change, then clears the gesture state.
     */
    public void pinchAction(UIGestureRecognizer recognizer) {
        final UIPinchGestureRecognizer pinchGestureRecognizer = (UIPinchGestureRecognizer)recognizer;
        // Captured as final so that the deferred Changed block uses the scale from this event.
        final double scale = pinchGestureRecognizer.scale();
        switch (pinchGestureRecognizer.state()) {
            case Began:
                doTextZoomAction_ = true;
                isChangeTextZoom_ = false;
                defaultTextZoom_ = textZoom();
                break;
            case Changed:
                performSelectorOnMainThread(new NSSelector() {
                    @Override
                    public void invoke() {
                        float textZoom = (float)(defaultTextZoom_ * scale);
                        if (textZoom < kMinTextZoomThreshold) {
                            textZoom = kMinTextZoomThreshold;
                        }
                        if (textZoom > kMaxTextZoomThreshold) {
                            textZoom = kMaxTextZoomThreshold;
                        }
                        if (Math.abs(textZoom - textZoom()) >= kChangeTextZoomThreshold) {
                            if (kMinTextZoomThreshold <= textZoom && textZoom <= kMaxTextZoomThreshold) {
                                isChangeTextZoom_ = true;
                                setTextZoom((int) textZoom);
                            }
                        }
                    }
                }, false);
                break;
            case Ended:
                if (isChangeTextZoom_) {
                    if (manualWebViewDelegate_ != null) {
                        manualWebViewDelegate_.manualWebViewDidChangeTextZoom(this, textZoom());
                    }
                }
                doTextZoomAction_ = false;
                isChangeTextZoom_ = false;
                defaultTextZoom_ = 0;
                break;
        }
    }

    /**
     * Null after loadUrl or clearView, and after a page that reported no section ids.
     */
    public NSMutableArray sections() {
        return sections_;
    }

    /**
     * The web view's own page scale, which is separate from the text zoom that pinchAction
     * changes.
     */
    public float scale() {
        return webView_.getScale();
    }

    /**
     * With animated true, only the margin is stored; it takes effect on the next setFrame call.
     */
    public void setLeftMargin(int leftMargin, boolean animated) {
        leftMargin_ = leftMargin;
        if (!animated) {
            setFrame(frame());
        }
    }

    /**
     * Lays out the web view inside this view's bounds. With no left margin, it is inset by 2 on
     * every side; otherwise it starts at the margin and fills the rest with no inset. For example,
     * bounds of 300 by 400 and a margin of 50 give (50, 0, 250, 400).
     */
    @Override
    public void setFrame(CGRect frame) {
        super.setFrame(frame);
        if (leftMargin_ == 0) {
            webView_.setLayoutParams(new GlueView.LayoutParams(CGRect.make(2, 2, bounds().size.width - 4, bounds().size.height - 4)));
        } else {
            webView_.setLayoutParams(new GlueView.LayoutParams(CGRect.make(leftMargin_, 0, bounds().size.width - leftMargin_, bounds().size.height)));
        }
    }

    /**
     * Like loadUrl, forgets the sections so that a later page can report its own.
     */
    @Override
    public void clearView() {
        super.clearView();
        sections_ = null;
        isLoadedSection_ = false;
    }

    public void setScrollPosition(float scrollPosition) {
        afterScrollPosition_ = scrollPosition;
    }

    /**
     * The pending highlight and scroll actions each run once and are then cleared. The section
     * request is sent on every call, and JsObject ignores the answer once a section list has been
     * taken for the current load.
     */
    @Override
    protected void onNewPicture(WebView view) {
        super.onNewPicture(view);
        if (colorUpSelector_ != null) {
            performSelectorOnMainThread(colorUpSelector_, true);
            colorUpSelector_ = null;
        }
        if (afterScrollPosition_ > 0) {
            scrollToUsingJs(0, (int) afterScrollPosition_);
            afterScrollPosition_ = 0;
        }

        // Asks the page script for its section ids and titles; the answer arrives later through
        // JsObject.getIdPositionsForTagNameCallback.
        webView_.loadUrl("javascript:getIdPositionsForTagName()");
    }

    /**
     * Stores the highlight as a pending action rather than running it now; onNewPicture runs it
     * once the page has rendered. A second call before then replaces the first.
     */
    public void bindHighlightAction(final ArrayList<String> words) {
        colorUpSelector_ = new NSSelector() {
            @Override
            public void invoke() {
                highlightWords(words);
            }
        };
    }

    /**
     * Clears every slot that highlightWords can fill, whether used or not.
     */
    public void removeHighlightWords() {
        for (int i = 0; i < kMaxHighlight; i++) {
            webView_.loadUrl(String.format("javascript:$(\"body\").removeHighlight(%d)", i));
        }
    }

    /**
     * Gives each non-empty word its own slot in order, so ["a", "", "b"] uses slots 0 and 1; empty
     * words do not take a slot.
     */
    public void highlightWords(ArrayList<String> words) {
        int i = 0;
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            // Only slots 0 to 9 are styled and cleared by removeHighlightWords.
            if (i == kMaxHighlight) {
                break;
            }
            // escape the word for the single-quoted JS string literal
            String escapedWord = word.replace("\\", "\\\\").replace("'", "\\'");
            webView_.loadUrl(String.format("javascript:$(\"body\").highlight(%d, '%s')", i, escapedWord));
            i++;
        }
    }

    /**
     * Bridge object exposed to page scripts. Its annotated method runs on a thread other than the
     * UI thread, so the work is posted to the main thread before it touches the web view or any
     * fields.
     */
    class JsObject {
        @JavascriptInterface
        public void getIdPositionsForTagNameCallback(final String idArray, final String titles, String _url) {
            performSelectorOnMainThread(new NSSelector() {
                @Override
                public void invoke() {
                    // Only the first accepted answer after a load is kept.
                    if (!isLoadedSection_) {
                        String webViewUrl = webView_.getUrl();
                        String webViewLastPathComponent = NSStringUtility.lastPathComponent(webViewUrl);
                        String urlLastPathComponent = NSStringUtility.lastPathComponent(url());

                        // Drops answers from a page other than the one url() names, comparing only
                        // the last path component and ignoring case.
                        if (!webViewLastPathComponent.equalsIgnoreCase(urlLastPathComponent)) {
                            return;
                        }

                        // The ids are comma-separated and the titles form one CSV line, and they
                        // pair up by index, so the title list must have at least as many entries
                        // as there are ids. Newlines are stripped from each title.
                        if (!idArray.isEmpty()) {
                            String[] ids = idArray.split(",");
                            CSVReader reader = new CSVReader();
                            ArrayList<String> titleArray = reader.parseLine(titles);

                            NSMutableArray sections = new NSMutableArray();
                            for (int i = 0; i < ids.length; i++) {
                                Section newSection = new Section(titleArray.get(i).replace("\n", ""),ids[i]);
                                sections.addObject(newSection);
                            }

                            sections_ = sections;
                            isLoadedSection_ = true;

                            if (manualWebViewDelegate_ != null) {
                                manualWebViewDelegate_.manualWebViewDidCallbackSectionJs(UIManualWebView.this, sections_);
                            }
                        } else {
                            // A page with no ids still counts as loaded, so later renders do not
                            // rebuild the list, and the delegate is not called.
                            sections_ = null;
                            isLoadedSection_ = true;
                        }
                    }
                }
            }, false);
        }
    }
}
