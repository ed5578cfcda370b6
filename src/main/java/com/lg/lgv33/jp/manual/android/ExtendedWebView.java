/*
 * WebView subclass that passes every touch to a gesture detector and a scale detector before
 * deciding whether WebView itself sees it. A detected double tap sets doubleTap_. While
 * disableDoubleTapZoom_ is true, which is the default, the event carrying that flag is swallowed
 * and the flag is cleared. Scale gestures only toggle isScaling_, and each down records the
 * current scroll offset. Redraws of pages that have content are reported to the optional delegate.
 */
package com.lg.lgv33.jp.manual.android;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;

import com.lg.lgv33.jp.manual.CGPoint;

public class ExtendedWebView extends WebView implements ScaleGestureDetector.OnScaleGestureListener {
	private static final String TAG = "ExtendedWebView";
	public static interface Delegate {
		public void webviewDidDoubleTap(ExtendedWebView webview);
		public void webviewDidChangePageScale(ExtendedWebView webview,float scale);
		public void webviewDidOnFixedNewPicture(ExtendedWebView webview);
	}
	
	private GestureDetector gestureDetector_;
	private ScaleGestureDetector scaleGestureDetector_;
	/**
	 * Holds the scroll offset, not the finger position, at the latest down event; a new object
	 * replaces it on each down.
	 */
	private CGPoint touchDownPoint_;
	private Delegate delegate_;
	private boolean isScaling_ = false;
	private boolean doubleTap_ = false;
	private boolean disableDoubleTapZoom_ = true;
	
	public ExtendedWebView(Context context) {
		super(context);
		this.gestureDetector_ = new GestureDetector(context,new WebViewGestureListener());
		this.scaleGestureDetector_ = new ScaleGestureDetector(context,this);
		this.touchDownPoint_ = new CGPoint(0,0);
	}
	
	public boolean isScaling() {
		return isScaling_;
	}
	
	public void setDisableDoubleTapZoom(boolean disableDoubleTapZoom) {
		this.disableDoubleTapZoom_ = disableDoubleTapZoom;
	}
	
	public void setDelegate(Delegate delegate) {
		this.delegate_ = delegate;
	}
	
	public CGPoint touchDownPoint() {
		return touchDownPoint_;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		gestureDetector_.onTouchEvent(ev);
		scaleGestureDetector_.onTouchEvent(ev);
		//disable double tap scaling.
		if(doubleTap_ && disableDoubleTapZoom_) {
			doubleTap_ = false;
		}else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// nudge the scroll position by one pixel and back
				int temp_ScrollY = getScrollY();
				scrollTo(getScrollX(), getScrollY()+1); 
				scrollTo(getScrollX(), temp_ScrollY); 
				break;
			default:
				break;
			}
			handled = super.onTouchEvent(ev);
		}
		// Stays false when a double tap is swallowed, so that event is reported as unhandled.
		return handled;
	}
	
	private class WebViewGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			touchDownPoint_ = new CGPoint(getScrollX(),getScrollY());
			// onTouchEvent ignores both detectors' return values, so returning false here does not
			// change dispatch.
			return false;
		}

		/**
		 * Runs on the second tap's down event, before onTouchEvent decides whether the web view gets
		 * it, so a disabled double-tap zoom never sees the second tap.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			doubleTap_ = true;
			if (delegate_ != null) {
				delegate_.webviewDidDoubleTap(ExtendedWebView.this);
			}
			return false;
		}
	}

	public boolean onScale(ScaleGestureDetector detector) {
		// Returning true tells the detector the scale change was consumed; no zoom is applied
		// here.
		return true;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector) {
		isScaling_ = true;
		return true;
	}

	public void onScaleEnd(ScaleGestureDetector detector) {
		isScaling_ = false;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		// Runs on every invalidate once the content has height, so the delegate may be called many
		// times for one page.
		if(this.getContentHeight() > 0) {
			if(delegate_ != null) {
				delegate_.webviewDidOnFixedNewPicture(this);
			}
		}
	}
	
}
