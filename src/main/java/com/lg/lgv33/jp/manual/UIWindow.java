/*
 * Top-level view that hosts the root view controller's view, installs itself as the activity's
 * content and key window, and routes touches. A Began touch picks its target by hit testing and
 * stores it in lastTouchEventView_, and the later phases go to that same view, so a gesture stays
 * with the view where it started. While a popover is shown, a Began touch outside it dismisses the
 * popover. Hard key taps and holds are passed to the root view controller.
 */
package com.lg.lgv33.jp.manual;

import android.util.Log;

public class UIWindow extends UIView {
	private static final String TAG = "UIWindow";
	private UIViewController rootViewController_;
	private UIPopoverController popoverController_;
	private UIView lastTouchEventView_;
	private boolean isPresentModalView_ = false;
	
	public UIWindow(CGRect frame) {
		super(frame);
	}
	
	public UIViewController rootViewController() {
		return rootViewController_;
	}
	
	public void removePopoverController() {
		this.popoverController_ = null;
		isPresentModalView_ = false;
	}

	public boolean isPresentModalView() {
		return isPresentModalView_;
	}
	
	public void setPopoverController(UIPopoverController popoverController) {
		this.popoverController_ = popoverController;
	}

	public void setRootViewController(UIViewController rootViewController) {
		// Setting the same controller again does nothing; otherwise the old view is detached
		// first, then the new view is sized to the window bounds, loaded and added.
		if(this.rootViewController_ != rootViewController) {
			if(this.rootViewController_ != null) {
				this.rootViewController_.view().removeFromSuperView();
			}
			this.rootViewController_ = rootViewController;
			rootViewController_.view().setFrame(CGRect.make(0, 0, this.bounds().size.width, this.bounds().size.height));
			rootViewController_.loadView();
			this.addSubview(rootViewController_.view());
		}
	}
	
	/**
	 * setRootViewController must have run first, because viewDidLoad is called on the root
	 * controller here.
	 */
	public void makeKeyAndVisible() {
		MainActivity.mainActivity().setContentView(glueView());
		MainActivity.mainActivity().setWindow(this);
		UIApplication.sharedApplication().setKeyWindow(this);
		rootViewController_.viewDidLoad();
	}
	
	public void sendEvent(UIEvent event) {
		switch(event.firstTouch().phase()) {
		case Began:
			if(popoverController_ != null) {
				UIView touchView = popoverController_.view().hitTest(new CGPoint(event.firstTouch().windowLocation().x,event.firstTouch().windowLocation().y));
				// A Began touch that misses the popover only dismisses it; the break skips hit
				// testing, so this touch is delivered to no view.
				if(touchView == null) {
					popoverController_.dismissPopoverAnimated(true, null);
					popoverController_ = null;
					break;
				}
			}
			lastTouchEventView_ = this.hitTest(new CGPoint(event.firstTouch().windowLocation().x,event.firstTouch().windowLocation().y));
			if(lastTouchEventView_ != null) {
				event.updateToView(lastTouchEventView_);
				lastTouchEventView_._touchesBegan(event.allTouches(),event);
			}
			break;
		case Moved:
			if(lastTouchEventView_ != null) {
				event.updateToView(lastTouchEventView_);
				lastTouchEventView_._touchesMoved(event.allTouches(),event);
			}
			break;
		case Ended:
			if(lastTouchEventView_ != null) {
				event.updateToView(lastTouchEventView_);
				lastTouchEventView_._touchesEnded(event.allTouches(),event);
			}
			break;
		// Any phase other than Began, Moved or Ended is delivered as a cancellation to the
		// remembered view.
		default:
			if(lastTouchEventView_ != null) {
				event.updateToView(lastTouchEventView_);
				lastTouchEventView_._touchesCancelled(event.allTouches(),event);
			}
			break;
		}
	}
	
	public void handleLowMemoryWarning() {
		Log.i(TAG,"handleLowMemoryWarning");
	}
	
	
	public boolean tapHardKey(int keyCode) {
		return this.rootViewController_.tapHardKey(keyCode);
	}
	
	public void tapHardKeyCanceled(int keyCode) {
		
	}
	
	public void showPopoverController(UIPopoverController popoverController) {
		this.popoverController_ = popoverController;
		this.addSubview(popoverController_.view());
		popoverController_.becomeFirstResponder();
		isPresentModalView_ = true;
	} 
	
	
	
	public boolean holdHardKey(int keyCode) {
		return this.rootViewController_.holdHardKey(keyCode);
	}
	
	
	
	
}
