/*
 * Selector dispatch contract implemented by NSObject: one background variant and two main-thread
 * variants, one of them taking a delay in seconds.
 */
package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：NSObjectProtocol
 *
 */

public interface NSObjectProtocol {
	
	void performSelectorInBackground(final NSSelector selector);
	void performSelectorOnMainThread(final NSSelector selector, 
		final boolean waitUntilDone);
	void performSelectorOnMainThread(final NSSelector selector, 
		final boolean waitUntilDone, float afterDelay);

}
