/*
 * Text field view; its constructor only hands the frame to UIView.
 */
package com.lg.lgv33.jp.manual;

public class UITextField extends UIView {
	
	private UILabel label_;
	
	public UITextField(CGRect frame) {
		super(frame);
	}
}
