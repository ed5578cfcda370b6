/*
 * Hosts a UISearchView that fills this controller's view and passes its events outward. A selected
 * search result goes straight to the controller's Delegate. A change of list view type also
 * updates the navigation bar's left button before the Delegate is told. The root view's touch
 * listener returns true, so touches on this screen are consumed and do not reach views underneath.
 */
package com.lg.lgv33.jp.manual.main;

import android.view.MotionEvent;
import android.view.View;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIControl;
import com.lg.lgv33.jp.manual.UIControlDelegate;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UIViewController;
import com.lg.lgv33.jp.manual.main.view.UISearchView;
import com.lg.lgv33.jp.manual.model.SearchModel;

import java.util.ArrayList;

public class UISearchViewController extends UIViewController implements UISearchView.Delegate {
	public interface Delegate {
		public void searchViewControllerDidChangeListViewType(int listViewType);
		public void searchViewControllerDidSelectSearchModel(SearchModel item, ArrayList<String> keywords);
	};
	
	private Delegate delegate_;
	public void setDelegate(Delegate delegate) {
		this.delegate_ = delegate;
	}
	
	private UISearchView searchView_;
	
	/**
	 * Passes focus on to the search view, which exists only after loadView has run. It always
	 * returns false, whatever the superclass or search view do.
	 */
	@Override
	public boolean becomeFirstResponder() {
		super.becomeFirstResponder();
		this.searchView_.becomeFirstResponder();
		
		return false;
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
		
		searchView_ = new UISearchView(CGRect.make(0, 0, this.view().bounds().size.width, this.view().bounds().size.height));
		searchView_.setDelegate(this);
		this.view().addSubview(searchView_);
	}
	
	public UISearchView searchView() {
		return searchView_;
	}
	
	@Override
	public void searchViewDidSelectSearchModel(SearchModel item, ArrayList<String> keywords) {
		if (delegate_ != null) {
			delegate_.searchViewControllerDidSelectSearchModel(item, keywords);
		}
	}
	
	@Override
	public void searchViewDidChangeListViewType(int listViewType) {
		// Type 1 removes the left button and type 2 installs a back button that calls
		// searchView_.backAction(). Any other value leaves the current button in place, but the
		// delegate is still told.
		if (listViewType == 1) {
			navigationItem().setLeftButton(null);
		} else if (listViewType == 2) {
			// The back button is a fixed 34x34 and uses separate images for its normal and
			// highlighted states.
			UIButton leftButton = new UIButton(CGRect.make(0, 0, 34, 34));
			leftButton.setImage(new UIImage(R.drawable.search_back), UIControlState.Normal);
			leftButton.setImage(new UIImage(R.drawable.search_back_fla), UIControlState.Highlighted);
			leftButton.addTarget(new UIControlDelegate() {
				@Override
				public void dispatchEvent(UIControl sender, int event) {
					if (event == 64) {
						searchView_.backAction();
					}
				}
			}, 64);
			navigationItem().setLeftButton(leftButton);
		}
		if (delegate_ != null) {
			delegate_.searchViewControllerDidChangeListViewType(listViewType);
		}
	}
}
