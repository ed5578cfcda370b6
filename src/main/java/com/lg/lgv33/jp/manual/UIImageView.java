/*
 * Shows a UIImage through an Android ImageView child that is sized to the view's bounds and laid
 * out again on every setFrame. User interaction is turned off at construction.
 */
package com.lg.lgv33.jp.manual;

import android.widget.ImageView;

import com.lg.lgv33.jp.manual.glue.GlueView;

public class UIImageView extends UIView {
	private ImageView imageView_;
	private UIImage image_;

	public UIImageView(CGRect frame) {
		super(frame);
		setUserInteractionEnabled(false);
		imageView_ = new ImageView(MainActivity.context());
		imageView_.setLayoutParams(new GlueView.LayoutParams(bounds()));
		this.glueView().addView(imageView_);
	}
	
	public void setImage(UIImage image) {
		if (image != image_) {
			image_ = image;
			// Images made from a bitmap or a view have no drawable; null clears the image.
			if (image_ != null && image_.drawble() == null) {
				imageView_.setImageBitmap(image_.bitmap());
			} else {
				imageView_.setImageDrawable(image_ != null ? image_.drawble() : null);
			}
		}
	}
	
	@Override
	public void sizeToFit() {
		// An image must be set first, since image_ starts null. The frame keeps its origin and
		// takes the image's size in points.
		setFrame(
			CGRect.make(
				frame().origin.x, 
				frame().origin.y, 
				image_.width(), 
				image_.height()));
	}

	@Override
	public void setFrame(CGRect frame) {
		super.setFrame(frame);
		// Without this, the child would keep its old size after the frame changes.
		imageView_.setLayoutParams(new GlueView.LayoutParams(bounds()));
		
	}
}
