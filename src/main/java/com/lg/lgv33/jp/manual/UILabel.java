/*
 * Label view that forwards text, colour, font size, alignment and line settings to a
 * UILabelInternal child, which does the drawing. The child is given the label's bounds when it is
 * created, on every setFrame and on every layoutSubviews, so its size follows the label. sizeToFit
 * measures the current text and resizes the frame while keeping its origin.
 */
package com.lg.lgv33.jp.manual;

import com.lg.lgv33.jp.manual.glue.GlueView;

public class UILabel extends UIView {
	private UILabelInternal internal_;

	public UILabel(CGRect frame) {
		super(frame);
		internal_ = new UILabelInternal(MainActivity.context(), this);
		internal_.setLayoutParams(new GlueView.LayoutParams(this.bounds()));
		this.glueView().addView(internal_);
	}

	public void setNumberOfLines(int numberOfLines) {
		internal_.setNumberOfLines(numberOfLines);
	}
	
	public void setText(String text) {
		internal_.setText(text);
	}

	public String text() {
		return internal_.text();
	}

	public void setTextColor(UIColor color) {
		internal_.setTextColor(color);
	}

	public void setFontSize(float size) {
		internal_.setFontSize(size);
	}

	public float fontSize() {
		return internal_.fontSize();
	}

	public void setVerticalTextAlignment(UIVerticalTextAlignment textAlignment) {
		internal_.setVerticalTextAlignment(textAlignment);
	}

	public void setTextAlignment(UITextAlignment textAlignment) {
		internal_.setTextAlignment(textAlignment);
	}

	public void setLineBreakMode(NSLineBreakMode mode) {
		internal_.setLineBreakMode(mode);
	}
	
	@Override
	public void setFrame(CGRect frame) {
		super.setFrame(frame);
		internal_.setLayoutParams(new GlueView.LayoutParams(bounds()));
	}
	
	@Override
	public void layoutSubviews() {
		super.layoutSubviews();
		// Re-applies the bounds after the superclass layout so the drawing child matches any size
		// change made there.
		internal_.setLayoutParams(new GlueView.LayoutParams(bounds()));
	}
	
	@Override
	public void sizeToFit() {
		NSString string = new NSString(text());
		CGSize size = new CGSize(0, 0);
		// Only a line count above 1 measures wrapped text within the current bounds width; a count
		// of 1 or 0 measures one unbroken line. fontSize() is in points and systemFontOfSize
		// scales it again, so the font passed in carries the same pixel size the child draws with.
		if (internal_.numberOfLines() > 1) {
			size = string.sizeWithFontForWidth(
					UIFont.systemFontOfSize(fontSize()), 
					bounds().size.width, 
					NSLineBreakMode.TruncatingTail);
		} else {
			size = string.sizeWithFont(
					UIFont.systemFontOfSize(fontSize()));
		}
		setFrame(
				CGRect.make(
						frame().origin.x, 
						frame().origin.y, 
						size.width, 
						size.height));
	}
	
}
