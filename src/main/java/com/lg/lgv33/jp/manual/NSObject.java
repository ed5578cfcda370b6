/*
 * Base object giving selector dispatch: a new background thread, the UI thread (posted through
 * MainActivity.mainActivity()), or the UI thread after a delay on a helper thread. If no activity
 * is registered, UI-thread requests do nothing.
 */
package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：NSObject
 *
 */
public class NSObject implements NSObjectProtocol{
	
	public void performSelectorInBackground(final NSSelector selector) {
		Thread t = new Thread(new Runnable() {
            public void run() {
            	selector.invoke();
            }
        });
		
		t.start();
	}
	
	/**
	 * 指定秒数待ってからメインスレッドでselectorを呼び出す。
	 * @param selector
	 * @param waitUntilDone
	 * @param afterDelay 秒
	 */
	public void performSelectorOnMainThread(final NSSelector selector, 
		final boolean waitUntilDone, final float afterDelay) {
	
		Thread t = new Thread(new Runnable() {
            public void run() {
            	try {
					// The delay is in seconds, cut to whole milliseconds: 0.25 becomes 250 ms. An
					// interrupt ends the sleep early, and a negative delay makes Thread.sleep
					// throw, so the selector is not run.
					Thread.sleep((int)(afterDelay * 1000));
				} catch (InterruptedException e) {
				}
            		
				performSelectorOnMainThread(selector, waitUntilDone);

            }
        });
		
		t.start();
	}
	
	public void performSelectorOnMainThread(final NSSelector selector, 
		final boolean waitUntilDone) {
		UIRunnable r = new UIRunnable() {
			public void main() {
				selector.invoke();
			}
		};

		// With waitUntilDone true, the caller blocks until the runnable's monitor is notified.
		// Otherwise the call returns once the runnable is posted.
		if (waitUntilDone) {
			runSync(r);
		} else {
			runAsync(r);
		}
	}
	
	
	//---------------------------------------
	// SYNC
	//---------------------------------------
	private void runSync(UIRunnable r) {
		// The monitor is held while posting, and the caller waits unless isExtcuting() already
		// reports true. The wait ends only on a notify on r or on an interrupt, which is
		// swallowed.
		synchronized(r) {
			
			try {
				if (MainActivity.mainActivity() != null) {
					MainActivity.mainActivity().runOnUiThread(r);
					if (!r.isExtcuting()) {
						r.wait();
					}
				}
					
			} catch (InterruptedException e) {
			}
		}
	}

	//---------------------------------------
	// ASYNC
	//---------------------------------------

	private void runAsync(UIRunnable r) {
		if (MainActivity.mainActivity() != null) {
			MainActivity.mainActivity().runOnUiThread(r);
		}
	}

}
