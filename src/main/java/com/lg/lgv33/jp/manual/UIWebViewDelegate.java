package com.lg.lgv33.jp.manual;

/**
 * shouldStartLoadWithRequest is the only callback that returns a value the caller can act on; the
 * rest only notify.
 */
public interface UIWebViewDelegate {
	void webViewDidStartLoad(UIWebView webView);
	void webViewDidFinishLoad(UIWebView webView);
	void didFailLoadWithError(UIWebView webView,NSError error);
	boolean shouldStartLoadWithRequest(UIWebView webView,NSURLRequest request,UIWebViewNavigationType navigationType);
}
