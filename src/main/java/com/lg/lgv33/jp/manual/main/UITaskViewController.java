/*
 * Hosts a UITaskView that fills the controller's view and passes its menu selection on to the
 * controller's Delegate. The root view's touch listener returns true, so touches on this screen do
 * not reach views underneath.
 */
package com.lg.lgv33.jp.manual.main;

import android.view.MotionEvent;
import android.view.View;

import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIViewController;
import com.lg.lgv33.jp.manual.main.view.UITaskView;
import com.lg.lgv33.jp.manual.manager.BookManagerInterface;
import com.lg.lgv33.jp.manual.model.MenuModel;

public class UITaskViewController extends UIViewController implements UITaskView.Delegate {
	
	private static final String TAG = "UIMenuViewController";

	public interface Delegate {
		public void taskViewControllerDidSelectMenu(MenuModel menuModel);
	};
	
	private Delegate delegate_;
	
	private UITaskView taskView_;
	
	private BookManagerInterface bookManager_;
	
	/**
	 * Must be called before loadView, because loadView hands bookManager_ to the UITaskView it
	 * creates; otherwise that view receives null.
	 */
	public void setDelegate(Delegate delegate, BookManagerInterface bookManager) {
		this.bookManager_ = bookManager;
		this.delegate_ = delegate;
	}

	@Override
	public void loadView() {
		super.loadView();
		
		this.view().setBackgroundColor(UIColor.clearColor());
		
		this.view().glueView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		taskView_ = new UITaskView(this.view().bounds(), bookManager_);
		taskView_.setDelegate(this);
		this.view().addSubview(taskView_);
	}
	
	public UITaskView taskView() {
		return taskView_;
	}
	
	@Override
	public void taskViewDidSelectMenuModel(MenuModel menuModel) {
		// The selection is dropped when no delegate is set.
		if (delegate_ != null) {
			delegate_.taskViewControllerDidSelectMenu(menuModel);
		}
	}
}
