/*
 * Lays out a row of four image buttons: menu, index, bookmark and search, sharing the toolbar
 * width evenly inside a fixed padding. Each button reports its taps to the one Delegate. Because
 * delegate_ is read when a tap happens, setDelegate can be called any time after construction. All
 * four buttons are enabled and disabled together.
 */
package com.lg.lgv33.jp.manual.main;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIControl;
import com.lg.lgv33.jp.manual.UIControlDelegate;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UIView;

public class UITopToolbar extends UIView {
	
	private static String TAG = "UIManualTopToolbar";
	
	public interface Delegate {
		public void manualToolbarDidTapIndexButton(UITopToolbar toolbar, UIButton indexButton);
		public void manualToolbarDidTapMenuButton(UITopToolbar toolbar, UIButton menuButton);
		public void manualToolbarDidTapSearchButton(UITopToolbar toolbar, UIButton searchButton);
		public void manualToolbarDidTapBookmarkButton(UITopToolbar toolbar, UIButton bookmarkButton);
	};
	
	private Delegate delegate_;
	
	private UIButton indexButton_;
	
	private UIButton menuButton_;
	
	private UIButton searchButton_;
	
	private UIButton bookmarkButton_;
	
	public UITopToolbar(CGRect frame) {
		super(frame);
		setupViews();
	}
	
	public void setDelegate(Delegate delegate) {
		this.delegate_ = delegate;
	}
	
	/**
	 * The buttons are created in the constructor, so this can be called any time after
	 * construction.
	 */
	public void setEnableButtons(boolean enable) {
		this.menuButton_.setEnabled(enable);
		this.indexButton_.setEnabled(enable);
		this.searchButton_.setEnabled(enable);
		this.bookmarkButton_.setEnabled(enable);
	}
	
	public UIButton menuButton() {
		return this.menuButton_;
	}
	
	public UIButton searchButton() {
		return this.searchButton_;
	}
	
	/**
	 * Each button is a quarter of the width left after 20 units of padding on each side, and takes
	 * the full toolbar height. For example, a width of 360 gives buttons 80 wide at x = 20, 100,
	 * 180 and 260.
	 */
	private void setupViews() {
		
		float padding = 20;
		float buttonWidth = (bounds().size.width-(padding*2)) / 4;
		
		menuButton_ = new UIButton(CGRect.make(padding, 0, buttonWidth, bounds().size.height));
		// Registered for event code 64 only. The handler does not check the event code and just
		// tells the delegate, if one is set.
		menuButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) { delegate_.manualToolbarDidTapMenuButton(UITopToolbar.this, menuButton_); }
			}
		}, 64);
		menuButton_.setImage(new UIImage(R.drawable.icon_menu), UIControlState.Normal);
		menuButton_.setShowsTouchWhenHighlighted(true);
		
		indexButton_ = new UIButton(CGRect.make(padding+buttonWidth, 0, buttonWidth, bounds().size.height));
		indexButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) { delegate_.manualToolbarDidTapIndexButton(UITopToolbar.this, indexButton_); }
			}
		}, 64);
		indexButton_.setImage(new UIImage(R.drawable.icon_index), UIControlState.Normal);
		indexButton_.setShowsTouchWhenHighlighted(true);
		
		// The third slot holds the bookmark button and the fourth the search button, so the
		// left-to-right order is menu, index, bookmark, search.
		bookmarkButton_ = new UIButton(CGRect.make(padding+(buttonWidth*2), 0, buttonWidth, bounds().size.height));
		bookmarkButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) { delegate_.manualToolbarDidTapBookmarkButton(UITopToolbar.this, bookmarkButton_); }
			}
		}, 64);
		bookmarkButton_.setImage(new UIImage(R.drawable.icon_bookmark), UIControlState.Normal);
		bookmarkButton_.setShowsTouchWhenHighlighted(true);
		
		searchButton_ = new UIButton(CGRect.make(padding+(buttonWidth*3), 0, buttonWidth, bounds().size.height));
		searchButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) { delegate_.manualToolbarDidTapSearchButton(UITopToolbar.this, searchButton_); }
			}
		}, 64);
		searchButton_.setImage(new UIImage(R.drawable.icon_search), UIControlState.Normal);
		searchButton_.setShowsTouchWhenHighlighted(true);
		
		this.addSubview(menuButton_);
		this.addSubview(indexButton_);
		this.addSubview(bookmarkButton_);
		this.addSubview(searchButton_);
	}
}
