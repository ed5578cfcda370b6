/*
 * Wraps an Android WebView in a UIView and reports page events to a Delegate. UIWebViewClient and
 * the JavaScript bridge turn navigation, load and link-tap events into delegate calls. Several
 * fields carry state between these steps: url_, loadedUrl_, previousUrl_ and anchor_. A same-page
 * "#anchor" link is reported as an internal link instead of as a full page load. A pending anchor
 * is scrolled to only after the finished page draws a new picture, and that same step asks the
 * page, through JavaScript, for its content width.
 */
package com.lg.lgv33.jp.manual.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSError;
import com.lg.lgv33.jp.manual.NSSelector;
import com.lg.lgv33.jp.manual.NSStringUtility;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.UIWebViewNavigationType;
import com.lg.lgv33.jp.manual.glue.GlueView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;

@SuppressLint("SetJavaScriptEnabled")
public class UIAndroidWebView extends UIView implements ExtendedWebView.Delegate {

	private class UIWebViewClient extends WebViewClient {

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// An anchor only counts when '#' is past index 0, so a URL that starts with '#' is
			// handled as an ordinary page load.
			final int anchorIndex = url.indexOf('#');
			if (anchorIndex > 0) {
				final String anchor = url.substring(anchorIndex + 1, url
						.length());
				final String urlWithoutAnchor = url.substring(0, anchorIndex);
				if (previousUrl_ != null
						&& previousUrl_.startsWith(urlWithoutAnchor)) {
					if (delegate_ != null)
						delegate_
								.webViewDidFinishLoadInternalLink(
										UIAndroidWebView.this, anchor,
										webView_.touchDownPoint());
					previousUrl_ = url;
					return;
				}
			}

			previousUrl_ = url;
			if (delegate_ != null) {
				// loadedUrl_ is recorded only when a delegate is set, and
				// webviewDidOnFixedNewPicture relies on it, so with no delegate onNewPicture never
				// runs.
				loadedUrl_ = url;
				delegate_.webViewDidFinishLoad(UIAndroidWebView.this);
			}

			webView_.invalidate();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (delegate_ != null)
				delegate_.webViewDidStartLoad(UIAndroidWebView.this);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			final NSError error = new NSError();
			error.setDomain(kUIWebViewErrorDomain);
			error.setCode(errorCode);
			error.setDescription(description);

			if (delegate_ != null)
				delegate_.webViewDidFailLoadWithError(UIAndroidWebView.this,
						error);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			super.onUnhandledKeyEvent(view, event);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		/**
		 * The delegate is asked first. For http, https and file, returning false lets the WebView
		 * load the URL and returning true cancels it; an allowed file URL with an anchor is loaded
		 * here without its anchor instead. Any other scheme goes to the delegate as an
		 * intent and is never loaded here.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			final Uri uri = Uri.parse(url);
			final String scheme = uri.getScheme();
			// With no delegate, every URL is allowed.
			boolean shouldLoad = true;
			if (delegate_ != null) {
				shouldLoad = delegate_.webViewShouldStartLoadWithUrl(
						UIAndroidWebView.this, url,
						UIWebViewNavigationType.Other);
			}

			if (scheme.equalsIgnoreCase("http")
					|| scheme.equalsIgnoreCase("https")
					|| scheme.equalsIgnoreCase("file")) {
				if (shouldLoad) {
					// url_ keeps the full requested URL, anchor included, even when the load below
					// drops the anchor.
					setUrl(url);

					if (scheme.equalsIgnoreCase("file")) {
						final int anchorIndex = url.indexOf('#');
						if (anchorIndex > 0) {
							final String anchor = url.substring(
									anchorIndex + 1, url.length());
							final String urlWithoutAnchor = url.substring(0,
									anchorIndex);
							// The anchor is stored so that onNewPicture can scroll to it once the
							// page without the anchor has drawn.
							anchor_ = anchor;
							webView_.loadUrl(urlWithoutAnchor);
							// Loaded here, so the WebView must not load the anchored URL too.
							return true;
						}
					}
				}

				return !shouldLoad;
			}

			else {
				// Other schemes are handed to the delegate as a VIEW intent
				if (shouldLoad) {
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if (delegate_ != null)
						delegate_.webViewDelegateExecuteIntent(
								UIAndroidWebView.this, intent);
				}
				return true;
			}
		}
	}

	public class UIWebViewJavaScriptInterface {
		@JavascriptInterface
		public void positionAtIdCallback(final int position) {
			performSelectorOnMainThread(new NSSelector() {
				@Override
				public void invoke() {
					// The page reports a CSS position. It is multiplied by the scale here, and
					// scrollToUsingJs divides by the scale again. For example, position 400 at
					// scale 2 becomes 800 and ends as window.scroll(0, 400).
					final int adjustedPostion = (int) (position * webView_
							.getScale());
					scrollToUsingJs(0, adjustedPostion);
				}
			}, false);
		}

		@JavascriptInterface
		public void didTapLink(final String url) {
			performSelectorOnMainThread(new NSSelector() {

				@Override
				public void invoke() {
					final Uri uri = Uri.parse(url);

					// Only scheme-less links are checked, which means links relative to the
					// current page.
					if (uri.getScheme() == null) {
						final int anchorIndex = url.indexOf('#');
						if (anchorIndex > 0) {
							final String anchor = url.substring(
									anchorIndex + 1, url.length());
							final String urlWithoutAnchor = url.substring(0,
									anchorIndex);

							// No page has finished loading while previousUrl_ is null.
							final String previousFileName = previousUrl_ == null ? ""
									: NSStringUtility.lastPathComponent(previousUrl_);
							if (previousFileName.startsWith(urlWithoutAnchor)) {
								if (delegate_ != null)
									delegate_
											.webViewDidFinishLoadInternalLink(
													UIAndroidWebView.this, anchor,
													webView_.touchDownPoint());
								previousUrl_ = url;
							}
						}
					}
				}
			}, false);
		}

		@JavascriptInterface
		public void calculateContentWidthCallback(final int contentWidth) {
			// The width is stored on whatever thread the bridge calls in on, not posted to the
			// main thread like the other callbacks. It stays 0 until the first report.
			contentsWidth_ = contentWidth;
		}
	}

	/**
	 * The host receives load, error, navigation, intent, internal-link, long-tap and new-picture
	 * events. webViewShouldStartLoadWithUrl decides whether a URL is loaded.
	 */
	public interface Delegate {
		public void webViewDidStartLoad(UIAndroidWebView webView);

		public void webViewDidFailLoadWithError(UIAndroidWebView webView,
				NSError error);

		public boolean webViewShouldStartLoadWithUrl(UIAndroidWebView webView,
				String url, UIWebViewNavigationType type);

		public void webViewDelegateExecuteIntent(UIAndroidWebView webView,
				Intent intent);

		public void webViewDidFinishLoadInternalLink(UIAndroidWebView webview,
				String anchor, CGPoint touchPoint);

		public void webViewDidChange(UIAndroidWebView webview, float scale);

		public void webViewDidLongTap(UIAndroidWebView webview);

		public void webViewDidFinishLoad(UIAndroidWebView webView);

		public void webViewDidNewPicture(UIAndroidWebView webView,
				Picture nativePicture);
	}

	private static final String TAG = "UIAndroidWebView";

	public static final String kUIWebViewErrorDomain = "kUIWebViewErrorDomain";

	private Delegate delegate_;

	protected ExtendedWebView webView_;

	private String url_;
	/**
	 * Holds the URL of the last finished page while a delegate is set. It is set to null when a
	 * file load starts, so a picture from the old page does not trigger onNewPicture.
	 */
	private String loadedUrl_;
	/**
	 * Holds the last finished URL, or the last internal-link URL. It is compared against new URLs
	 * to detect jumps within the same page.
	 */
	private String previousUrl_;
	/**
	 * Holds a pending anchor id. It is consumed once by onNewPicture, or set to null when a
	 * non-file, non-javascript URL is loaded.
	 */
	private String anchor_;

	private int contentsWidth_;

	public WebView nativeWebView() {
		return webView_;
	}

	public void setLoadedUrl(String url) {
		loadedUrl_ = url;
	}

	public String loadedUrl() {
		return loadedUrl_;
	}

	public void setAnchor(String anchor) {
		anchor_ = anchor;
	}

	public float scrollY() {
		return webView_.getScrollY();
	}

	public float contentsWidth() {
		return contentsWidth_;
	}

	public UIAndroidWebView(CGRect frame) {
		super(frame);
		setupViews();

		webView_.setDelegate(this);
		webView_.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the WebView receives no input while user
				// interaction is disabled.
				return !isUserInteractionEnabled();
			}
		});
	}

	@Override
	public void setFrame(CGRect frame) {
		super.setFrame(frame);
		webView_.setLayoutParams(new GlueView.LayoutParams(bounds()));
	}

	@Override
	public void removeFromSuperView() {
		super.removeFromSuperView();
		stopLoading();
	}

	@Override
	public void setBackgroundColor(UIColor color) {
		glueView().setBackgroundColor(color.color());
		webView_.setBackgroundColor(color.color());
	}

	public void clearView() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView_.clearView();
		} else {
			webView_.clearView();
			webView_.loadUrl("about:blank");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews() {
		webView_ = new ExtendedWebView(MainActivity.context());
		webView_.setLayoutParams(new GlueView.LayoutParams(bounds()));
		webView_.setWebViewClient(new UIWebViewClient());
		// The bridge is exposed to page scripts as "webview". The javascript: URLs in jumpToId and
		// requestCalculateContentsWidth call back through this name.
		webView_.addJavascriptInterface(new UIWebViewJavaScriptInterface(),
				"webview");
		webView_.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		final WebSettings setting = webView_.getSettings();
		setting.setJavaScriptEnabled(true);
		webView_.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		webView_.setLongClickable(false);
		// Setting a listener makes the view long-clickable again. Returning true consumes the long
		// press after the delegate has been told about it.
		webView_.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (delegate_ != null)
					delegate_.webViewDidLongTap(UIAndroidWebView.this);
				return true;
			}
		});
	}

	@Override
	public void webviewDidChangePageScale(ExtendedWebView webview, float scale) {
	}

	@Override
	public void webviewDidOnFixedNewPicture(ExtendedWebView webview) {
		// Runs onNewPicture only if the WebView still shows the URL that onPageFinished recorded.
		if (loadedUrl_ != null && loadedUrl_.equals(webview.getUrl()))
		{
			onNewPicture(webview);
		}
	}

	protected void onNewPicture(WebView webView) {
		// The anchor is jumped to once and then set to null, so later pictures of the same page do
		// not scroll again.
		if (anchor_ != null) {
			jumpToId(anchor_);
			anchor_ = null;
		}

		requestCalculateContentsWidth();

		if (delegate_ != null) {
			delegate_.webViewDidNewPicture(this, null);
		}
	}

	public void setDelegate(Delegate delegate) {
		delegate_ = delegate;
	}

	public void hideBuiltInZoomControls() {
		final WebSettings setting = webView_.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);

		try {
			// Turns on zoom and the built-in controls, then sets the settings object's private
			// mBuiltInZoomControls field to false by reflection. If the field can't be found or
			// set, the public setter turns the built-in controls off instead.
			final Field builtInZoomControlsField = setting.getClass().getDeclaredField(
					"mBuiltInZoomControls");
			builtInZoomControlsField.setAccessible(true);
			builtInZoomControlsField.set(setting, false);
		} catch (Exception e) {
			setting.setBuiltInZoomControls(false);
		}
	}

	public void setScalesPageToFit(boolean scalesPageToFit) {
		final WebSettings setting = webView_.getSettings();
		setting.setLoadWithOverviewMode(scalesPageToFit);
		setting.setUseWideViewPort(scalesPageToFit);
	}

	public String url() {
		return url_;
	}

	private void setUrl(String url) {
		url_ = url;
	}

	public void stopLoading() {
		webView_.stopLoading();
	}

	/**
	 * Decodes the stream as UTF-8 in chunks of 1024 characters until read returns -1. A null
	 * stream gives "". The stream is not closed here, so the caller closes it.
	 */
	public String streamToString(InputStream in) throws IOException {
		if (in != null) {
			final Writer writer = new StringWriter();

			final char[] buffer = new char[1024];
			final Reader reader = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			boolean isLoop = true;

			while (isLoop) {
				final int n = reader.read(buffer);
				if (n == -1) {
					isLoop = false;
				} else {
					writer.write(buffer, 0, n);
				}
			}
			return writer.toString();
		} else {
			return "";
		}
	}

	public void loadUrl(String url) {
		if (url != null) {
			if (url.startsWith("/data/data/")) {
				url = "file://" + url;
			}

			final Uri uri = Uri.parse(url);
			{
				final String scheme = uri.getScheme();
				if (scheme != null && scheme.equalsIgnoreCase("file")) {

					// Split off the anchor; it is jumped to once the page is drawn
					anchor_ = null;
					String loadUrl = url;
					int contentsIndex = url.indexOf('#');
					if(contentsIndex > 0)
					{
						anchor_ = url.substring(contentsIndex + 1, url.length());
						loadUrl = url.substring(0, contentsIndex);
					}
					
					// Asset pages are read from "contents/" plus only the last path component, so
					// any subfolders in the asset URL are ignored. If the read throws an
					// IOException, the method returns without loading, but url_ is already set.
					if (url.startsWith("file:///android_asset/")) {
						setUrl(url);
						loadedUrl_ = null;

						InputStream stream = null;
						String html = "";

						try {
							final String fileName = NSStringUtility
									.lastPathComponent(loadUrl);
							stream = MainActivity
									.context()
									.getAssets()
									.open("contents/" + fileName,
											AssetManager.ACCESS_BUFFER);
							html = streamToString(stream);
							stream.close();
						} catch (IOException e) {
							return;
						}

						// The full URL, anchor included, is used both as the base and as the
						// history URL.
						webView_.loadDataWithBaseURL(url, html, "text/html",
								"utf-8", url);

					} else {
						setUrl(url);
						loadedUrl_ = null;

						final String base = NSStringUtility
								.stringByDeletingLastPathComponent(loadUrl)
								+ "/";
						final String content = NSStringUtility
								.stringWithContentsOfFile(loadUrl);
						// Other file pages get their folder plus "/" as the base, so relative
						// links and images resolve next to the file.
						webView_.loadDataWithBaseURL(base, content, "text/html",
								"utf-8", url);
					}
					return;
				}
			} // End File or Android_asset

			// javascript以外の場合は、setUrlする
			if (!url.startsWith("javascript:")) {
				setUrl(url);
				anchor_ = null;
			}

			// javascript: URLs reach this line too, but they leave url_ and any pending anchor
			// unchanged.
			webView_.loadUrl(url);
		}
	}

	public void scrollToUsingJs(int x, int y) {
		webView_.loadUrl(String.format("javascript:window.scroll(%d, %d)",
				(int) (x / webView_.getScale()),
				(int) (y / webView_.getScale())));
	}

	public void scrollTo(float x, float y) {
		if (x < 0)
			x = 0;
		// maxY is the scaled content height minus the view height. For example, content 1000 at
		// scale 1.5 in a 600-pixel view gives maxY 900. x is clamped at 0, and y at maxY.
		final float maxY = webView_.getContentHeight() * webView_.getScale()
				- webView_.getHeight();
		if (y > maxY)
			y = maxY;
		scrollTo((int) x, (int) y);
	}

	public void scrollToTop() {
		webView_.scrollTo(0, 0);
	}

	public void scrollToBottom() {
		final int y = (int) (webView_.getContentHeight() * webView_.getScale() - webView_
				.getHeight());
		webView_.scrollTo(0, y);
	}

	public void jumpToId(String id) {
		// Escape the id so it stays inside the JavaScript string literal
		final String safeId = id == null ? null : id.replace("\\", "\\\\")
				.replace("'", "\\'");
		// The script adds the element's viewport top to the current scroll offset to get its
		// position in the document. It passes that position back to positionAtIdCallback.
		webView_.loadUrl("javascript:webview.positionAtIdCallback(window.scrollY + "
				+ "document.getElementById('"
				+ safeId
				+ "').getBoundingClientRect().top)");
	}

	private void requestCalculateContentsWidth() {
		webView_.loadUrl("javascript:webview.calculateContentWidthCallback("
				+ "document.getElementsByTagName('html')[0].scrollWidth)");
	}

	@Override
	public void webviewDidDoubleTap(ExtendedWebView extendedWebView) {
	}
}
