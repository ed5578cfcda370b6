/*
 * Callback contract through which an Android web view wrapper reports load start, finish and
 * failure, and asks whether each navigation request may proceed.
 */
package com.lg.lgv33.jp.manual;

import com.lg.lgv33.jp.manual.android.UIAndroidWebView;

public interface UIWebViewDelegate {
	void webViewDidStartLoad(UIAndroidWebView webView);
	void webViewDidFinishLoad(UIAndroidWebView webView);
	void didFailLoadWithError(UIAndroidWebView webView,NSError error);
	boolean shouldStartLoadWithRequest(UIAndroidWebView webView,NSURLRequest request,UIWebViewNavigationType navigationType);
}
