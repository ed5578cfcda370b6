/*
 * Builds the menu screen, with a menu list view on top and two full-width button rows at the
 * bottom. One button row opens a support screen and the other opens a movie link screen, both
 * through the application's AppDelegate. bookManager_ is passed to the menu view in loadView, so
 * setDelegate should be called before the view loads. Menu selections from the UIMenuView are
 * forwarded to this controller's Delegate. When a list section expands, the book manager's current
 * page is selected in the menu.
 */
package com.lg.lgv33.jp.manual.main;

import android.view.MotionEvent;
import android.view.View;

import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.CGSize;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSLineBreakMode;
import com.lg.lgv33.jp.manual.NSString;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIApplication;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIControl;
import com.lg.lgv33.jp.manual.UIControlDelegate;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIFont;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UILabel;
import com.lg.lgv33.jp.manual.UIVerticalTextAlignment;
import com.lg.lgv33.jp.manual.UIViewController;
import com.lg.lgv33.jp.manual.main.view.UIMenuView;
import com.lg.lgv33.jp.manual.manager.BookManagerInterface;
import com.lg.lgv33.jp.manual.model.MenuModel;
import com.lg.lgv33.jp.manual.model.PageInterface;

public class UIMenuViewController extends UIViewController implements UIMenuView.Delegate {

	@SuppressWarnings("unused")
	private static final String TAG = "UIMenuViewController";
	
	/**
	 * Point size of both bottom-row labels before it is multiplied by the system font scale.
	 */
	private static final float kAuSupportRowFontSize = 18;
	
	private Delegate delegate_;
	private UIMenuView menuView_;
	
	/**
	 * Package-private bottom rows; loadView also reads auSupportRowView_ to size the menu view.
	 */
	UIButton auSupportRowView_;
	UIButton auMovieLinkRowView_;
	private BookManagerInterface bookManager_;
	
	
	public interface Delegate {
		public void menuViewControllerDidSelectMenu(MenuModel menu);
	}
	
	/**
	 * Stores both values. bookManager_ is handed to the UIMenuView when loadView runs and is
	 * dereferenced in menuViewDidExpandListView, so it must not be null by then. delegate_ may be
	 * null, in which case selections are dropped.
	 */
	public void setDelegate(Delegate delegate, BookManagerInterface bookManager) {
		bookManager_ = bookManager;
		delegate_ = delegate;
	}
	
	@Override
	public void loadView() {
		super.loadView();
		
		view().setBackgroundColor(UIColor.clearColor());

		// Returning true consumes every touch on the container, so taps on empty or transparent
		// areas do not reach views below this controller.
		view().glueView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});


		// This must run before the menu view is created, because the menu's height subtracts three
		// times auSupportRowView_'s height; a 65-high row on an 800-high view leaves the menu 605
		// high.
		setupAuSupportRow();
		
		// メニューの生成
		menuView_ = new UIMenuView(CGRect.make(0, 0, view().bounds().size.width, view().bounds().size.height - auSupportRowView_.bounds().size.height * 3),
				bookManager_);
		menuView_.setDelegate(this);
		view().addSubview(menuView_);
	}
	
	/**
	 * Lays out both bottom rows from one measured text height. The title is measured at the view
	 * width minus 15 with tail truncation, then 10 is added, and the row height adds 15 more, so a
	 * measured 40 gives a 50-high label and a 65-high row. On an 800-high view the first row sits
	 * at y 800-195+5=610 with height 65, and the second at 800-130+10=690 with height 130.
	 */
	public void setupAuSupportRow() {
		//auサポートRow .セルが選択された時、AppDelegateに通知する。
		float titleLableWidth = view().bounds().size.width - 15;
		
		//titleLable
		UIFont font = UIFont.systemFontOfSize(kAuSupportRowFontSize * UIFont.systemFontScale());
		NSString titleString = new NSString(MainActivity.context().getResources().getString(R.string.ui_menu_au_title));
		NSString movieLinkString = new NSString(MainActivity.context().getResources().getString(R.string.ui_menu_au_movie_link));
		CGSize titleSize;
		titleSize = titleString.sizeWithFontForWidth(font,
									titleLableWidth, NSLineBreakMode.TruncatingTail);
		
		// Adds 10 to the measured height; the label frame and the row height are both built on
		// this padded value.
		titleSize.height += 10f;
		UILabel auTitleLable = new UILabel(CGRect.make(15, 0, titleLableWidth, titleSize.height));
		auTitleLable.setNumberOfLines(2);
		
		//titleLable(イベントは自動でAURowに通過する)
		auTitleLable.setUserInteractionEnabled(false);
		auTitleLable.setText(titleString.nativeString());
		auTitleLable.setVerticalTextAlignment(UIVerticalTextAlignment.Center);
		auTitleLable.setFontSize(kAuSupportRowFontSize * UIFont.systemFontScale());
		
		//auMovieLinkLable
		UILabel auMovieLinkLable = new UILabel(CGRect.make(15, 0, titleLableWidth, titleSize.height * 3));
		// The link label above is given three times the title's measured height instead of
		// measuring its own string, and its text is set to white.
		auMovieLinkLable.setTextColor(UIColor.colorWithHex(255, 255, 255));
		auMovieLinkLable.setNumberOfLines(2);
		
		//auMovieLinkLable(イベントは自動でAURowに通過する)
		auMovieLinkLable.setUserInteractionEnabled(false);
		auMovieLinkLable.setText(movieLinkString.nativeString());
		auMovieLinkLable.setVerticalTextAlignment(UIVerticalTextAlignment.Center);
		auMovieLinkLable.setFontSize(kAuSupportRowFontSize * UIFont.systemFontScale());
		
		float auSupportRowHeight = titleSize.height + 15;
		
		auSupportRowView_ = new UIButton(CGRect.make(0, view().bounds().size.height - auSupportRowHeight * 3 + 5,
								 view().bounds().size.width, auSupportRowHeight));
		auSupportRowView_.setBackgroundImage(new UIImage(R.drawable.csapp_bg), UIControlState.Normal);
		auSupportRowView_.setBackgroundImage(new UIImage(R.drawable.au_cell_background), UIControlState.Highlighted);
		// Only event code 64, the same value registered as the mask below, starts the support
		// screen. The application delegate is cast to AppDelegate, so any other delegate type
		// throws ClassCastException here.
		auSupportRowView_.addTarget(new UIControlDelegate() {
			
			@Override
			public void dispatchEvent(UIControl sender, int event) {
				if(event == 64) {
					AppDelegate delegate = (AppDelegate)UIApplication.sharedApplication().delegate();
					delegate.startAuSupportActivity();
				}
			}
		}, 64);
		
		// Centers the title vertically in the row while keeping its x; a 65-high row puts the
		// center at y 32.5.
		auTitleLable.setCenter(new CGPoint(auTitleLable.center().x, auSupportRowView_.bounds().size.height / 2));
		auSupportRowView_.addSubview(auTitleLable);
		view().addSubview(auSupportRowView_);
		
		auMovieLinkRowView_ = new UIButton(CGRect.make(0, view().bounds().size.height - auSupportRowHeight * 2 + 10,
										view().bounds().size.width, auSupportRowHeight * 2));
			   auMovieLinkRowView_.setBackgroundImage(new UIImage(R.drawable.csapp_bg), UIControlState.Normal);
		auMovieLinkRowView_.setBackgroundImage(new UIImage(R.drawable.au_cell_background), UIControlState.Highlighted);
		// Uses the same event check as the first row, but starts the movie link screen instead.
		auMovieLinkRowView_.addTarget(new UIControlDelegate() {
						
						@Override
						public void dispatchEvent(UIControl sender, int event) {
							if(event == 64) {
								AppDelegate delegate = (AppDelegate)UIApplication.sharedApplication().delegate();
								delegate.startAuMovieLinkActivity();
							}
						}
					}, 64);
		
		// Unlike the title, this label is centered at a quarter of its row's height, which is y
		// 32.5 for a 130-high row, so it sits in the upper half.
		auMovieLinkLable.setCenter(new CGPoint(auMovieLinkLable.center().x, auMovieLinkRowView_.bounds().size.height / 4));
		auMovieLinkRowView_.addSubview(auMovieLinkLable);
		view().addSubview(auMovieLinkRowView_);
		
	}


	@Override
	public void menuViewDidSelectMenuModel(MenuModel menuModel) {
		if(delegate_ != null) {
			delegate_.menuViewControllerDidSelectMenu(menuModel);
		}
	}


	@Override
	public void menuViewDidExpandListView(int section) {
		PageInterface currentPage = bookManager_.currentPage();
		if(currentPage != null) {
			menuView_.selectCellAtPageIfNeeded(currentPage);
		}
	}
	

}
