/*
 * Shows the how-to page as an overlay with a 40% black dimming layer and a page background panel
 * inset 20 from the sides, 50 from the top and 10 from the bottom. A web view sits 3 inside that
 * panel, and a close button sits on the panel's top-right corner. The web view takes the stored
 * text zoom and loads the bundled howto.htm once the view has loaded. The close button dismisses
 * this controller through its parent.
 */
package com.lg.lgv33.jp.manual.main;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIApplication;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIControl;
import com.lg.lgv33.jp.manual.UIControlDelegate;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.UIViewController;

public class UIHowtoViewController extends UIViewController {
	private UIButton closeButton_;
	private UIManualWebView webView_;
	private UIView roundedView_;

	/* (非 Javadoc)
	 * @see com.lg.lgv33.jp.manual.UIViewController#loadView()
	 */
	@Override
	public void loadView() {
		super.loadView();
		view().setBackgroundColor(UIColor.clearColor());

		UIView backgroundView = new UIView(view().bounds());
		backgroundView.setBackgroundColor(UIColor.blackColor());
		backgroundView.setAlpha(0.4f);
		view().addSubview(backgroundView);

		// The panel is w-40 wide and h-60 tall, and it ignores touches.
		roundedView_ = new UIView(CGRect.make(20, 50, view().bounds().size.width-40, view().bounds().size.height-50-10));
		roundedView_.setBackgroundImage(new UIImage(R.drawable.page_background));
		roundedView_.setUserInteractionEnabled(false);
		view().addSubview(roundedView_);

		UIImage image = new UIImage(R.drawable.close_button);
		// Centred vertically on the panel's top edge at y 50; for a 360-wide view and a 40×40
		// image it lands at x 320, y 30.
		closeButton_ = new UIButton(CGRect.make(
						view().bounds().size.width - 50 + image.width()/2.0f - 10,
						50 - image.height()/2.0f,
						image.width(),
						image.height()
																		   ));
		closeButton_.setImage(image, UIControlState.Normal);
		closeButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				// Dismisses only for event 64, the same value the handler is registered for.
				if (event == 64) {
					parentViewController().dismissViewController(true, null);
				}
			}
		}, 64);

		// WebView は角丸背景の枠の内側に配置する
		webView_ = new UIManualWebView(CGRect.make(
					23,
					53,
					view().bounds().size.width-40-6,
					view().bounds().size.height-50-10-6
		));

		// Reads AppDelegate's settings through the shared application, so launch must have created
		// them.
		AppDelegate appDelegate = (AppDelegate)UIApplication.sharedApplication().delegate();
		webView_.setTextZoom(appDelegate.appSetting().textZoom());

		view().addSubview(webView_);
		// Added after the web view so the button is drawn above it where they overlap.
		view().addSubview(closeButton_);
	}

	/* (非 Javadoc)
	 * @see com.lg.lgv33.jp.manual.UIViewController#viewDidLoad()
	 */
	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
		webView_.loadUrl("file:///android_asset/contents/howto.htm");
	}
}
