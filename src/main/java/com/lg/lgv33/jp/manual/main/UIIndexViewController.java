/*
 * Wraps a contents index view in a full-size transparent controller and passes each chosen
 * contents id on to its own delegate; with no delegate set, the selection is dropped. The
 * container consumes every touch, so nothing behind it receives touches.
 */
package com.lg.lgv33.jp.manual.main;

import android.view.MotionEvent;
import android.view.View;

import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIViewController;
import com.lg.lgv33.jp.manual.main.view.UIIndexView;

public class UIIndexViewController extends UIViewController implements UIIndexView.Delegate {
	public interface Delegate {
		public void indexViewControllerDidSelectContents(UIIndexViewController controller,
				String contentsId);
	}

	private Delegate delegate_;
	private UIIndexView indexView_;

	@Override
	public void loadView() {
		super.loadView();
		view().setBackgroundColor(UIColor.clearColor());
		view().glueView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 非モーダルにしない
				return true;
			}
		});

		indexView_ = new UIIndexView(view().bounds());
		indexView_.setDelegate(this);
		view().addSubview(indexView_);
	}

	public void setDelegate(Delegate delegate) {
		delegate_ = delegate;
	}

	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
	}

	@Override
	public void indexViewDidSelectContents(UIIndexView indexView, String contentsId) {
		if (delegate_ != null) {
			delegate_.indexViewControllerDidSelectContents(this, contentsId);
		}
	}
}
