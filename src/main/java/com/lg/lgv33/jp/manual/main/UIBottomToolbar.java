/*
 * Lays out five equal buttons across a bottom bar, namely previous, menu list, font, section list
 * and next, and reports taps to a delegate. Previous and next also carry long-press recognizers,
 * which report only when the press begins and the button is enabled. The owner calls
 * syncNextPreviousButton after a page change to enable or disable those two buttons against the
 * page count. Every callback is skipped while no delegate is set.
 */
package com.lg.lgv33.jp.manual.main;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIControl;
import com.lg.lgv33.jp.manual.UIControlDelegate;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIGestureRecognizer;
import com.lg.lgv33.jp.manual.UIGestureRecognizerState;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UILongPressGestureRecognizer;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.model.PageInterface;

public class UIBottomToolbar extends UIView {
	private static final String TAG = "UIManualBottomToolbar";

	public interface Delegate {
		public void bottomToolbarDidTapHowtoButton(UIBottomToolbar toolbar, UIButton sender);

		public void bottomToolbarDidTapMenuListButton(UIBottomToolbar toolbar, UIButton sender);

		public void bottomToolbarDidTapFontButton(UIBottomToolbar toolbar, UIButton sender);

		public void bottomToolbarDidTapSectionListButton(UIBottomToolbar toolbar, UIButton sender);

		public void bottomToolbarDidTapPreviousButton(UIBottomToolbar toolbar, UIButton sender);

		public void bottomToolbarDidTapNextButton(UIBottomToolbar toolbar, UIButton sender);

		public void bottomToolbarDidLongPressPreviousButton(UIBottomToolbar toolbar, UIButton sender);

		public void bottomToolbarDidLongPressNextButton(UIBottomToolbar toolbar, UIButton sender);
	}

	private UIButton previousButton_;
	private UIButton menuListButton_;
	private UIButton fontButton_;
	private UIButton sectionListButton_;
	private UIButton nextButton_;
	private Delegate delegate_;

	public void setDelegate(Delegate delegate) {
		delegate_ = delegate;
	}

	public UIBottomToolbar(CGRect frame) {
		super(frame);
		setupViews();
	}

	/**
	 * Leaves 20 on each side and splits the rest into five; for a width of 360, buttonWidth is 64
	 * and the buttons start at 20, 84, 148, 212 and 276, the last ending at 340. Each button spans
	 * the full toolbar height.
	 */
	private void setupViews() {
		float buttonWidth = (bounds().size.width -40) / 5;

		previousButton_ = new UIButton(CGRect.make(20, 0, buttonWidth, bounds().size.height));
		// The recognizer gets this object and a method name as a string, which matches
		// didLongPressPreviousButton below; renaming that method means changing this string too.
		UILongPressGestureRecognizer prevLongPress = new UILongPressGestureRecognizer(this, "didLongPressPreviousButton");
		previousButton_.addGestureRecognizer(prevLongPress);
		// Each tap handler is registered for event value 64 and forwards to its matching delegate
		// method, passing the button itself.
		previousButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) {
					delegate_.bottomToolbarDidTapPreviousButton(UIBottomToolbar.this,
							previousButton_);
				}
			}
		}, 64);
		previousButton_.setImage(new UIImage(R.drawable.icon_previous), UIControlState.Normal);
		// The Disabled image is set once here, and syncNextPreviousButton also swaps the Normal
		// image to match the enabled state.
		previousButton_.setImage(new UIImage(R.drawable.icon_previous_off), UIControlState.Disabled);
		previousButton_.setShowsTouchWhenHighlighted(true);
		addSubview(previousButton_);

		menuListButton_ = new UIButton(CGRect.make(20+buttonWidth, 0, buttonWidth,
				bounds().size.height));
		menuListButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) {
					delegate_.bottomToolbarDidTapMenuListButton(UIBottomToolbar.this,
							menuListButton_);
				}
			}
		}, 64);
		menuListButton_.setImage(new UIImage(R.drawable.icon_menulist), UIControlState.Normal);
		menuListButton_.setShowsTouchWhenHighlighted(true);
		addSubview(menuListButton_);

		fontButton_ = new UIButton(CGRect.make(20+buttonWidth*2, 0, buttonWidth, bounds().size.height));
		fontButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) {
					delegate_.bottomToolbarDidTapFontButton(UIBottomToolbar.this, fontButton_);
				}
			}
		}, 64);
		fontButton_.setImage(new UIImage(R.drawable.icon_font), UIControlState.Normal);
		fontButton_.setShowsTouchWhenHighlighted(true);
		addSubview(fontButton_);

		sectionListButton_ = new UIButton(CGRect.make(20+buttonWidth*3, 0, buttonWidth,
				bounds().size.height));
		sectionListButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) {
					delegate_.bottomToolbarDidTapSectionListButton(UIBottomToolbar.this,
							sectionListButton_);
				}
			}
		}, 64);
		sectionListButton_.setImage(new UIImage(R.drawable.icon_section), UIControlState.Normal);
		sectionListButton_.setShowsTouchWhenHighlighted(true);
		addSubview(sectionListButton_);

		nextButton_ = new UIButton(CGRect.make(20+buttonWidth*4, 0, buttonWidth,
				bounds().size.height));
		UILongPressGestureRecognizer nextLongPress = new UILongPressGestureRecognizer(this, "didLongPressNextButton");
		nextButton_.addGestureRecognizer(nextLongPress);
		nextButton_.addTarget(new UIControlDelegate() {
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if (delegate_ != null) {
					delegate_.bottomToolbarDidTapNextButton(UIBottomToolbar.this, nextButton_);
				}
			}
		}, 64);

		nextButton_.setImage(new UIImage(R.drawable.icon_next), UIControlState.Normal);
		nextButton_.setImage(new UIImage(R.drawable.icon_next_off), UIControlState.Disabled);
		nextButton_.setShowsTouchWhenHighlighted(true);
		addSubview(nextButton_);
	}

	// 次へ、前へボタンの有効・無効を切り換え、画像を差し替える
	public void syncNextPreviousButton(PageInterface page, int numberOfPages) {
		// Page 1 disables previous, and the last page disables next; a single page disables both.
		// For example, page 3 of 10 enables both, and page 10 of 10 disables next only. Only
		// equality is checked, so a number outside 1..numberOfPages leaves both enabled.
		if (page.number() == 1) {
			previousButton_.setEnabled(false);
			previousButton_.setImage(new UIImage(R.drawable.icon_previous_off), UIControlState.Normal);
		}
		else {
			previousButton_.setEnabled(true);
			previousButton_.setImage(new UIImage(R.drawable.icon_previous), UIControlState.Normal);
		}

		if (page.number() == numberOfPages) {
			nextButton_.setEnabled(false);
			nextButton_.setImage(new UIImage(R.drawable.icon_next_off), UIControlState.Normal);
		}
		else {
			nextButton_.setEnabled(true);
			nextButton_.setImage(new UIImage(R.drawable.icon_next), UIControlState.Normal);
		}
	}

	/**
	 * Acts only in the Began state, so one press fires once and not on each later state change; a
	 * disabled next button ignores the press.
	 */
	public void didLongPressNextButton(UIGestureRecognizer recognizer) {
		if (recognizer.state() == UIGestureRecognizerState.Began) {
			if (nextButton_.isEnabled() && delegate_ != null) {
				delegate_.bottomToolbarDidLongPressNextButton(this, nextButton_);
			}
		}
	}
	/**
	 * Same rule as the next button: Began state only, and only while previous is enabled.
	 */
	public void didLongPressPreviousButton(UIGestureRecognizer recognizer) {
		if (recognizer.state() == UIGestureRecognizerState.Began) {
			if (previousButton_.isEnabled() && delegate_ != null) {
				delegate_.bottomToolbarDidLongPressPreviousButton(this, previousButton_);
			}
		}
	}
}
