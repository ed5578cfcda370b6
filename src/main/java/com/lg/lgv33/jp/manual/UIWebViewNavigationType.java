/*
 * Kinds of navigation handed to the delegate's shouldStartLoadWithRequest decision.
 */
package com.lg.lgv33.jp.manual;

public enum UIWebViewNavigationType {
	LinkClicked,
	FormSubmitted,
	BackForward,
	Reload,
	FormResubmitted,
	Other
}
