/*
 * Routes an NSSelector to a thread by queue kind, using a temporary NSObject: MainQueue posts it
 * to the UI thread without waiting, and GlobalQueue starts a new background thread for it.
 */
package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：GCD
 *
 */
public class GCD extends NSObject {
	public enum DispatchQueue {
	    MainQueue, GlobalQueue
	}
	private GCD() {
		super();
	}
	
	public static void dispatchAsync(DispatchQueue queue, int pram, NSSelector s) {
		NSObject o = new NSObject();
		switch (queue) {
		case MainQueue:
			o.performSelectorOnMainThread(s, false);
			break;
		case GlobalQueue:
			o.performSelectorInBackground(s);
			break;
		default:
			break;
		}
	}
}
