/*
 * Shows a popup near the bottom of its superview with a page title, a "current / total" page label
 * and a slider, and fades it out after a delay. setPage fills the labels and resizes the popup,
 * show makes it fully visible and cancels any pending or running fade, and startHideTimer
 * schedules the fade. The slider callbacks keep the popup visible while dragging and pass both
 * intermediate and final values to the Delegate. show, the hide runnable and the slider's begin
 * and end callbacks all synchronize on this view.
 */
package com.lg.lgv33.jp.manual.main;

import android.animation.Animator;
import android.os.Handler;
import android.view.ViewPropertyAnimator;

import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UILabel;
import com.lg.lgv33.jp.manual.UISlider;
import com.lg.lgv33.jp.manual.UITextAlignment;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.model.PageInterface;

public class UIPageInfomationPopupView extends UIView implements UISlider.Delegate {

	public interface Delegate {
		void pageInfomationPopupViewDidChangeScrubberValue(UIPageInfomationPopupView view, int value);
		void pageInfomationPopupViewScrubberScrubbing(UIPageInfomationPopupView view, int value);
	}
	
	private UILabel titleLabel_;
	private UILabel pageLabel_;
	private UISlider scrubber_;
	/**
	 * A single shared instance, so removeCallbacks can cancel every pending fade that
	 * startHideTimer posted.
	 */
	private final HideAnimationRunnable hideAnimation_ = new HideAnimationRunnable();
	/**
	 * Created with the constructing thread's looper, so the fade and the posted final setAlpha run
	 * on that thread.
	 */
	private final Handler handler_ = new Handler();
	
	private Delegate delegate_;
	
	public UIPageInfomationPopupView(CGRect frame) {
		super(frame);
		setBackgroundImage(new UIImage(R.drawable.pagetoast));

		// This is only the initial frame; setPage resizes the label with sizeToFit.
		titleLabel_ = new UILabel(CGRect.make(15, 20, bounds().size.width-30, 50));
		titleLabel_.setUserInteractionEnabled(false);
		titleLabel_.setNumberOfLines(10);
		titleLabel_.setTextAlignment(UITextAlignment.Center);
		titleLabel_.setFontSize(12);
		titleLabel_.setTextColor(UIColor.colorWithHex(0x66, 0x66, 0x66));
		
		// Keeps a zero frame until setPage gives it text and sizes it.
		pageLabel_ = new UILabel(CGRect.Zero());
		pageLabel_.setUserInteractionEnabled(false);
		pageLabel_.setTextAlignment(UITextAlignment.Center);
		pageLabel_.setFontSize(11);
		pageLabel_.setTextColor(UIColor.colorWithHex(0x66, 0x66, 0x66));

		// The width is the constructor frame's width minus 20; setPage later moves only its
		// center.
		scrubber_ = new UISlider(CGRect.make(0, 0, frame.size.width-20, 52));
		scrubber_.setThumbImage(new UIImage(R.drawable.slider_btn), UIControlState.Normal);
		scrubber_.setDelegate(this);
		addSubview(scrubber_);
		
		addSubview(titleLabel_);
		addSubview(pageLabel_);
	}

	public UISlider scrubber() {
		return scrubber_;
	}
	
	public void setDelegate(Delegate delegate) {
		delegate_ = delegate;
	}
	
	/**
	 * Requires a superview, because the frame is computed from the superview's bounds. The slider
	 * value is zero-based, so page 5 of 120 shows "5 / 120" and sets the value to 4.
	 */
	public void setPage(PageInterface page, int numberOfPages) {
		titleLabel_.setText(page.title());
		pageLabel_.setText(String.format("%d / %d", page.number(), numberOfPages));
		scrubber_.setValue(page.number()-1);
		
		titleLabel_.sizeToFit();
		pageLabel_.sizeToFit();
		// For example, a title sized to 40 high gives a popup 120 high, inset 24 on each side and
		// placed at the superview height minus 174, so its bottom edge sits 54 above the
		// superview's bottom.
		float popupHeight = 50 + 30 + titleLabel_.bounds().size.height;
		setFrame(CGRect.make(24,
				superview().bounds().size.height - popupHeight - 54, superview().bounds().size.width - 48, popupHeight));

		// Both controls are placed from the popup's bottom edge and centered horizontally; with a
		// height of 120, the page label's center is at y 78 and the slider's at y 100.
		pageLabel_.setCenter(new CGPoint(bounds().size.width / 2, bounds().size.height - 42));
		scrubber_.setCenter(new CGPoint(bounds().size.width / 2, bounds().size.height - 20));
	}
	
	public synchronized void show() {
		handler_.removeCallbacks(hideAnimation_);
		glueView().animate().cancel();
		setAlpha(1);
	}
	
	public synchronized void startHideTimer() {
		// Schedules the fade 2500 ms from now. Each call posts another run, and show or the start
		// of scrubbing removes all pending ones.
		handler_.postDelayed(hideAnimation_, 2500);
	}
	
	private class HideAnimationRunnable implements Runnable {

		@Override
		public void run() {
			synchronized(UIPageInfomationPopupView.this) {
				// Fades the backing view to 0 over 300 ms.
				ViewPropertyAnimator animation = glueView().animate().alphaBy(1).alpha(0);
				animation.setDuration(300);
				animation.setListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animator) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animator) {
					}
					
					@Override
					public void onAnimationEnd(Animator animator) {
						// When the animation ends, setAlpha(0) is posted through handler_ and runs
						// under the view lock, so this view's own alpha is also set to 0.
						handler_.post(new Runnable() {
							
							@Override
							public void run() {
								synchronized (UIPageInfomationPopupView.this) {
									setAlpha(0);
								}
							}
						});
					}
					
					@Override
					public void onAnimationCancel(Animator animator) {
					}
				});
			}
		}
		
	}

	@Override
	public synchronized void sliderBegingScrubbing(UISlider slider, int value) {
		// Behaves like show, so dragging keeps the popup opaque and stops any fade.
		handler_.removeCallbacks(hideAnimation_);
		glueView().animate().cancel();
		setAlpha(1);
	}

	@Override
	public synchronized void sliderEndScrubbing(UISlider slider, int value) {
		// Reports the value where dragging stopped; the hide timer is not restarted here.
		if(delegate_ != null) {
			delegate_.pageInfomationPopupViewDidChangeScrubberValue(this, value);
		}
	}

	@Override
	public void sliderScrubbing(UISlider slider, int value) {
		if(delegate_ != null) {
			delegate_.pageInfomationPopupViewScrubberScrubbing(this, value);
		}
	}
}
