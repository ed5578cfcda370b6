/*
 * Shows the book's pages as a horizontally sliding strip, with a UIPageView doing the paging and a
 * UIManualWebView built for each page index it asks for. The class is the pager's data source and
 * delegate, and each page web view points its delegates back here, so link clicks, swipes, zoom
 * changes and long taps all come through this class. Most of these callbacks are passed on to the
 * one outside Delegate, each behind a null check. Page numbers from the book manager start at 1
 * and pager indices start at 0, so values are shifted by one where the two meet. Text zoom is a
 * single app-wide setting: it is saved first and then pushed to every page view the pager holds.
 */
package com.lg.lgv33.jp.manual.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Picture;

import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.CGSize;
import com.lg.lgv33.jp.manual.NSError;
import com.lg.lgv33.jp.manual.NSMutableArray;
import com.lg.lgv33.jp.manual.NSSelector;
import com.lg.lgv33.jp.manual.NSStringUtility;
import com.lg.lgv33.jp.manual.UIApplication;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.UIWebViewNavigationType;
import com.lg.lgv33.jp.manual.android.UIAndroidWebView;
import com.lg.lgv33.jp.manual.manager.BookManagerInterface;
import com.lg.lgv33.jp.manual.model.PageInterface;

import java.util.Collection;

public class UIPageSliderView extends UIView implements UIManualWebView.UIManualWebViewDeleagte, UIAndroidWebView.Delegate, UIPageView.Delegate, UIPageView.DataSource {
	private static final String TAG = "UIPageSliderView";
	
	public interface Delegate {
		public void pageSlideViewWillChangePageFormClickToLink(PageInterface targetPage, UIAndroidWebView targetWebView);
		
		public void pageSlideViewWillLoadExtarnalLink(String targetUrl, UIAndroidWebView targetWebView);
		
		public void pageSlideViewDidLoadInternalLink(String url, String anchor, CGPoint scrollPosition);
		
		public void pageSlideViewDidChangePage(int beforePage, int afterPage);
		
		public void pageSlideViewWillChangePageFromUserAction(int toIndex, int fromIndex);
		
		public void pageSliderDidCallbackSectionJs(UIManualWebView manualWebView, NSMutableArray sections);
		
		public void pageSliderDidLongTapCurrentWebView(UIAndroidWebView currentwebview);
	};

	/**
	 * Optional listener; while it is null, the callbacks that would reach it do nothing.
	 */
	private Delegate delegate_;
	
	private BookManagerInterface bookManager_;
	
	private UIPageView pageViewController_;
	
	public void setDelegate(Delegate delegate) {
		this.delegate_ = delegate;
	}
	
	/**
	 * The book manager must be stored before setupViews, because the pager can call back into the
	 * data-source methods that read it.
	 */
	public UIPageSliderView(CGRect frame, BookManagerInterface bookManager) {
		super(frame);
		this.bookManager_ = bookManager;
		this.setupViews();
	}
	
	/**
	 * Takes a 1-based page number, so page 1 is pager index 0.
	 */
	public UIView viewForPageNumber(int pageNumber) {
		return pageViewController_.viewForIndex(pageNumber-1);
	}
	
	public Collection<UIView> allViews() {
		return pageViewController_.allViews();
	}
	
	private void setupViews() {
		this.glueView().setClipChildren(false); // 前後ページを表示するので重要!
		
		pageViewController_ = new UIPageView(this.bounds());
		this.addSubview(pageViewController_);
		
		// The delegate and data source are set after the pager is added as a subview, and both
		// point back to this object.
		pageViewController_.setDelegate(this);
		pageViewController_.setDataSource(this);
	}
	
	public void setPage(int pageNumber, boolean animated) {
		this.setPage(pageNumber, animated, null);
	}
	
	/**
	 * The value is passed on unchanged, so it must already be in whatever numbering
	 * UIPageView.setCurrentPage expects.
	 */
	public void setPage(int pageNumber, boolean animated, String anchor) {
		pageViewController_.setCurrentPage(pageNumber, animated, anchor);
	}
	
	public void setPage(int pageNumber, boolean animated, float scrollPosition_) {
		pageViewController_.setCurrentPage(pageNumber, animated, scrollPosition_);
	}
	
	/**
	 * Returns the text after the first '#', or null when there is no '#' or it is the first
	 * character. For example "p12.html#sec3" gives "sec3", and "#sec3" gives null.
	 */
	private String getAnchor(String url) {
		String anchor = null;
		int mark_ = url.indexOf('#');
		if (mark_ > 0) {
			anchor = url.substring(mark_+1, url.length());
		}
		return anchor;
	}
	
	@Override
	public boolean webViewShouldStartLoadWithUrl(UIAndroidWebView webView,
			String url, UIWebViewNavigationType navigationEvent) {
		// WebView内でのリンクがクリックされました.
		PageInterface page = bookManager_.pageForFilename(NSStringUtility.lastPathComponent(url));
		// The last path segment of the URL is looked up as a book page file. A miss is treated as
		// an external link and goes to the delegate. A hit moves the book and the pager to that
		// page, jumping to the anchor if there is one.
		if (page == null) {
			if (delegate_ != null) {
				delegate_.pageSlideViewWillLoadExtarnalLink(url, webView);
			}
		} else {
			if (delegate_ != null) {
				delegate_.pageSlideViewWillChangePageFormClickToLink(page, webView);
			}
			// The manager's current page is updated before the pager jumps. The jump is not
			// animated and uses the 0-based index from page.number()-1.
			bookManager_.setCurrentPage(page);
			String anchor = this.getAnchor(url);
			pageViewController_.setCurrentPage(page.number()-1, false, anchor);
		}
		// Both branches return false, so the answer does not depend on whether the URL matched a
		// page.
		return false; 
	}
	
	@Override public void webViewDidStartLoad(UIAndroidWebView webView) {}
	@Override public void webViewDidFinishLoad(UIAndroidWebView webView) {}
	@Override public void webViewDidFailLoadWithError(UIAndroidWebView webView, NSError error) {}
	@Override public void webViewDelegateExecuteIntent(UIAndroidWebView webView, Intent intent) {}
	
	@Override
	public void webViewDidFinishLoadInternalLink(UIAndroidWebView webView, String url, CGPoint scrollPosition) {
		if (delegate_ != null) {
			// The delegate gets the web view's own URL as its first argument, and this callback's
			// url as its anchor argument.
			delegate_.pageSlideViewDidLoadInternalLink(webView.url(), url, scrollPosition);
		}
	}
	
	@Override
	public void webViewDidLongTap(UIAndroidWebView webView) {
		if (delegate_ != null) {
			delegate_.pageSliderDidLongTapCurrentWebView(webView);
		}
	}
	
	public UIManualWebView currentWebView() {
		// Assumes every page the pager holds is a UIManualWebView; any other view type here throws
		// ClassCastException.
		return (UIManualWebView)pageViewController_.viewForIndex(pageViewController_.currentPage());
	}
	
	@SuppressLint("NewApi")
	@Override
	public UIView pageViewControllerViewForIndex(int index, String anchor) {
		// Builds the page web view for a pager index and opens it at a named anchor. It loads page
		// index+1 from the book manager, so index 0 is page 1. User interaction stays off so that
		// horizontal drags reach the pager.
		UIManualWebView webview = (UIManualWebView)pageViewController_.dequeueReusableView();
		
		CGSize size = pageViewController_.viewSize();
		webview = new UIManualWebView(CGRect.make(0, 0, size.width, size.height));
		webview.setTag(index);
		webview.setDelegate(this);
		webview.setManualWebViewDelegate(this);
		webview.hideBuiltInZoomControls();
		webview.setUserInteractionEnabled(false); // SLIDE優先
		AppDelegate del = (AppDelegate)UIApplication.sharedApplication().delegate();
		// Every new page starts at the saved app-wide text zoom, so it matches the pages already
		// shown.
		webview.setTextZoom(del.appSetting().textZoom());
		PageInterface p = bookManager_.pageForNumber(index+1);
		webview.loadUrl(p.url());
		webview.setAnchor(anchor);
		
		webview.nativeWebView().setFocusable(true);
		webview.nativeWebView().setFocusableInTouchMode(true);
		
		return webview;
	}
	
	@Override
	public UIView pageViewControllerViewForIndex(int index, float scrollPosition_) {
		UIManualWebView webview = (UIManualWebView)pageViewController_.dequeueReusableView();
		
		CGSize size = pageViewController_.viewSize();
		webview = new UIManualWebView(CGRect.make(0, 0, size.width, size.height));
		webview.setTag(index);
		webview.setDelegate(this);
		webview.setManualWebViewDelegate(this);
		webview.hideBuiltInZoomControls();
		webview.setUserInteractionEnabled(false); // SLIDE優先
		AppDelegate del = (AppDelegate)UIApplication.sharedApplication().delegate();
		webview.setTextZoom(del.appSetting().textZoom());
		PageInterface p = bookManager_.pageForNumber(index+1);
		webview.loadUrl(p.url());
		webview.setScrollPosition(scrollPosition_);
		
		webview.nativeWebView().setFocusable(true);
		webview.nativeWebView().setFocusableInTouchMode(true);
		
		return webview;
	}
	
	@Override
	public int pageViewControllerNumberOfPages() {
		return bookManager_.numberOfPages();
	}
	
	@Override
	public void pageViewControllerDidChangePage(int beforePageIndex, int afterPageIndex) {
		if (delegate_ != null) {
			delegate_.pageSlideViewDidChangePage(beforePageIndex, afterPageIndex);
		}
	}
	
	@Override
	public void pageViewControllerWillChangePageFromUserAction(int toIndex,
			int fromIndex) {
		if (delegate_ != null) {
			delegate_.pageSlideViewWillChangePageFromUserAction(toIndex, fromIndex);
		}
	}
	
	@Override
	public void pageViewControllerWillChangePage(int beforePageIndex,
			int afterPageIndex) {
	}
	
	@Override
	public void pageViewControllerDidCancelChangePage(int onPageIndex) {
	}
	
	@Override
	public void pageViewControllerDidEnablePageSlide() {
	}
	
	@Override
	public void pageViewControllerDidEnqueueReusablePage(UIView reusablePage) {
		// The exact-class check leaves out subclasses of UIManualWebView. A matching page has its
		// delegate cleared and its loading stopped, so a page that has left the pager no longer
		// reports back here.
		if (reusablePage.getClass().equals(UIManualWebView.class)) {
			UIManualWebView w = (UIManualWebView)reusablePage;
			w.setDelegate(null);
			w.stopLoading();
		}
	}
	
	// ズーム設定を保存して、すべての表示済みページ、またはキャッシュのある、ページのズーム率を設定する
	public void setTextZoom(int textZoom) {
		AppDelegate del = (AppDelegate)UIApplication.sharedApplication().delegate();
		del.appSetting().setTextZoom(textZoom); // システム設定保存
		
		for (UIView view : pageViewController_.allViews()) {
			UIManualWebView webview = (UIManualWebView)view;
			webview.setTextZoom(textZoom);
		}
	}
	
	@Override
	public void manualWebViewDidChangeTextZoom(UIManualWebView manualWebView,
			int textSize) {
		// A zoom change in one page goes through setTextZoom, so every other held page gets it as
		// well.
		setTextZoom(textSize);
	}
	
	@Override
	public void manualWebViewDidCallbackSectionJs(UIManualWebView manualWebView, NSMutableArray sections) {
		if (delegate_ != null) {
			delegate_.pageSliderDidCallbackSectionJs(manualWebView, sections);
		}
	}
	
	@Override
	public void manualWebViewDidSwipeLeft(UIManualWebView manualWebView) {
		this.showNextPage();
	}
	
	@Override
	public void manualWebViewDidSwipeRight(UIManualWebView manualWebView) {
		this.showPreviousPage();
	}
	
	public void showNextPage() {
		int currentPage_ = pageViewController_.currentPage();
		// Moves forward only when a later page exists. For example, with 10 pages and the current
		// index 9, nothing happens.
		if (currentPage_ < pageViewController_.numberOfPage()-1) {
			pageViewController_.snapToScreen(currentPage_ + 1, true);
		}
	}
	
	public void showPreviousPage() {
		int myCurrentPage = pageViewController_.currentPage();
		// Moves back only when the current index is above 0.
		if (myCurrentPage > 0) {
			pageViewController_.snapToScreen(myCurrentPage - 1, true);
		}
	}
	
	public int currentPage() {
		return this.pageViewController_.currentPage();
	}

	@Override
	public void webViewDidChange(final UIAndroidWebView webview, final float newScale) {
		
		// The work is posted to the main thread because it changes native web views and the saved
		// setting.
		performSelectorOnMainThread(new NSSelector() {
			@Override
			public void invoke() {
				// The scale becomes a percentage with the fraction cut off, so 1.25 becomes 125.
				int textZoom = (int)(newScale * 100);
				
				// リサイズを実行
				AppDelegate del = (AppDelegate)UIApplication.sharedApplication().delegate();
				del.appSetting().setTextZoom(textZoom); // システム設定保存
				
				for (UIView view : pageViewController_.allViews()) {
					UIManualWebView w = (UIManualWebView)view;
					w.nativeWebView().setInitialScale(textZoom);
					w.nativeWebView().invalidate();
					// The web view that reported the change is only redrawn, while every other
					// held page is also reloaded so it picks up the new scale.
					if (!webview.equals(w)) { // 変更元のWebView以外を再読み込み
						w.nativeWebView().reload();
					}
				}
			}
		}, true);
	}

	@Override
	public void webViewDidNewPicture(UIAndroidWebView webView, Picture picture) {
	}
}
