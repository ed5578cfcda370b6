package com.lg.lgv33.jp.manual;

/**
 * Holds the fields of a navigation item, but only the right and left buttons have setters and
 * getters; the other private fields are never assigned in this class.
 */
public class UINavigationItem {

	private String title_;
	private UIView titleView_;
	private UIView defaultTitleView_;
	private UIImageView frozenTitleView_;

	private UIButton rightButton_;
	private UIButton leftButton_;
	private UIBarButtonItem backBarButtonItem_;
	private UIView backButtonView_;
	private String backButtonTitle_;
	private boolean hidesBackButton_;
	private boolean leftItemsSupplementBackButton_;
	
	private UINavigationBar navigationBar_;
	
	public void setRightButton(UIButton button) {
		// The inequality check only skips a redundant store, so assigning the same button or null
		// has no other effect.
		if (rightButton_ != button) {
			rightButton_ = button;
		}
	}
	
	public UIButton rightButton() {
		return rightButton_;
	}

	public void setLeftButton(UIButton button) {
		if (leftButton_ != button) {
			leftButton_ = button;
		}
	}
	
	public UIButton leftButton() {
		return leftButton_;
	}
	
}
