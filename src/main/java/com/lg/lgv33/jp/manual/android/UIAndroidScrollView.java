/*
 * Hosts an Android ScrollView with hidden scroll bars inside a UIView's glue view, sized to the
 * view's bounds at each frame change. One content view group is tracked so it can be removed, and
 * scrollY converts the vertical offset by the screen scale.
 */
package com.lg.lgv33.jp.manual.android;

import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;

public class UIAndroidScrollView extends UIView {
	private ScrollView scrollView_;
	private ViewGroup contentView_;
	
	public UIAndroidScrollView(CGRect frame) {
		super(frame);
		this.scrollView_ = new ScrollView(MainActivity.context());
		this.scrollView_.setLayoutParams(new GlueView.LayoutParams(this.bounds()));
		this.glueView().addView(scrollView_);
		scrollView_.setHorizontalScrollBarEnabled(false);
		scrollView_.setVerticalScrollBarEnabled(false);
	}
	
	public void setFrame(CGRect frame) {
		super.setFrame(frame);
		this.scrollView_.setLayoutParams(new GlueView.LayoutParams(this.bounds()));
	}
	
	public void setContentView(ViewGroup view) {
		this.contentView_ = view;
		// Call removeContentView before adding a new view, because a ScrollView accepts only one
		// child.
		scrollView_.addView(view);
	}
	
	public void removeContentView() {
		if(this.contentView_ != null) {
			this.scrollView_.removeView(contentView_);
			this.contentView_ = null;
		}
	}
	
	public ViewGroup contentView() {
		return this.contentView_;
	}
	
	public float scrollY() {
		// Divides the pixel offset by the screen scale; for example, 300 pixels at scale 2 gives
		// 150.
		return scrollView_.getScrollY()/UIScreen.mainScreen().scale();
	}
	
	
}
