/*
 * Shows a full-screen help overlay: a translucent dark layer, an overlay image and a close button
 * in the top-right corner. Pressing the close button or tapping anywhere on the view dismisses it
 * through the parent view controller, so a parent must be present when either happens.
 */
package com.lg.lgv33.jp.manual.main;

import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIControl;
import com.lg.lgv33.jp.manual.UIControlDelegate;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIGestureRecognizer;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UIImageView;
import com.lg.lgv33.jp.manual.UITapGestureRecognizer;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.UIViewController;

public class UIQuickGuidViewController extends UIViewController {
	private UIButton closeButton_;
	private UIImageView imageView_;
	
	@Override
	public void loadView() {
		super.loadView();
		
		this.view().setBackgroundColor(UIColor.clearColor());
		
		// Black at 0.4 alpha on a clear root view, so the screen underneath stays partly visible.
		UIView backgroundView = new UIView(this.view().bounds());
		backgroundView.setUserInteractionEnabled(false);
		backgroundView.setBackgroundColor(UIColor.blackColor());
		backgroundView.setAlpha(0.4F);
		this.view().addSubview(backgroundView);
		
		UIImage closeButtonImage = new UIImage(R.drawable.howto_overlay_close_button);
		UIImage closeButtonSelectedImage = new UIImage(R.drawable.howto_overlay_close_button_pressed);
		closeButton_ = new UIButton(CGRect.make(0, 0, closeButtonImage.width(), closeButtonImage.height()));
		// The button is centred half its own size in from the right and top edges, so its corner
		// sits against the view's top-right corner. For example, a width of 720 and an 80x80 image
		// give a centre of (680, 40).
		closeButton_.setCenter(CGPoint.make(this.view().bounds().size.width - closeButtonImage.width()/2.0F, closeButtonImage.height()/2.0F));
		closeButton_.setImage(closeButtonImage, UIControlState.Normal);
		closeButton_.setImage(closeButtonSelectedImage, UIControlState.Highlighted);
		closeButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				// Dismisses only for event code 64, which is also the code the target is
				// registered with.
				if (event == 64) {
					parentViewController().dismissViewController(true, null);
				}
			}
		}, 64);
		
		imageView_ = new UIImageView(CGRect.make(0, 0, this.view().bounds().size.width, this.view().bounds().size.height));
		imageView_.setUserInteractionEnabled(false);
		imageView_.setImage(new UIImage(R.drawable.howto_overlay_bg));
		
		// The image is added before the button so the button is drawn on top of it.
		this.view().addSubview(imageView_);
		this.view().addSubview(closeButton_);
		
		// "tapAction" is the method name the recognizer uses to find its handler, so renaming
		// tapAction breaks tap-to-close.
		UITapGestureRecognizer tapRecognizer = new UITapGestureRecognizer(this, "tapAction");
		this.view().addGestureRecognizer(tapRecognizer);
	}
	
	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
	}

	public void tapAction(UIGestureRecognizer recognizer) {
		this.parentViewController().dismissViewController(true, null);
	}
}
