/*
 * Hosts a bookmark list view in a full-size transparent view and turns its events into delegate
 * callbacks. A tap on the entry whose primary key is -1 asks to delete every bookmark; a tap on
 * any other entry goes to the delegate as a selection. A long press asks to delete that one
 * bookmark. After either deletion the list view removes the rows, the delegate is told, and a
 * short toast confirms it.
 */
package com.lg.lgv33.jp.manual.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIViewController;
import com.lg.lgv33.jp.manual.main.view.UIBookmarkView;
import com.lg.lgv33.jp.manual.model.Bookmark;

public class UIBookmarkViewController extends UIViewController implements UIBookmarkView.Delegate {

	public interface Delegate {
		public void bookmarkViewControllerDidSelectBookmark(UIBookmarkViewController controller,
				Bookmark bookmark);

		public void bookmarkViewControllerDidDeleteBookmark(UIBookmarkViewController controller);
	}

	private UIBookmarkView listView_;
	private Delegate delegate_;

	public void setDelegate(Delegate delegate) {
		delegate_ = delegate;
	}

	/* (非 Javadoc)
	 * @see com.lg.lgv33.jp.manual.UIViewController#loadView()
	 */
	@Override
	public void loadView() {
		super.loadView();
		view().setBackgroundColor(UIColor.clearColor());
		// Returning true consumes every touch that reaches the container, so the transparent area
		// does not pass touches through to what lies behind it.
		view().glueView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 非モーダルにしない
				return true;
			}
		});

		// The list fills the controller's bounds, and this controller is its delegate.
		listView_ = new UIBookmarkView(view().bounds());
		listView_.setDelegate(this);
		view().addSubview(listView_);
	}

	/* (非 Javadoc)
	 * @see com.lg.lgv33.jp.manual.UIViewController#viewDidLoad()
	 */
	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
	}

	/**
	 * Call only after loadView, because the list view is created there and is null before it.
	 */
	public void reloadData() {
		listView_.reloadData();
	}

	// UIBookmarkView Delegate
	/* (非 Javadoc)
	 * @see com.lg.lgv33.jp.manual.main.view.UIBookmarkView.Delegate#bookmarkViewDidSelectBookmark(com.lg.lgv33.jp.manual.main.view.UIBookmarkView, com.lg.lgv33.jp.manual.model.Bookmark)
	 */
	@Override
	public void bookmarkViewDidSelectBookmark(UIBookmarkView view, Bookmark bookmark) {
		// A primary key of -1 marks the entry handled as a delete-all request instead of a
		// selection.
		if (bookmark.getPrimaryKey() == -1) {
			showDeleteAllBookmarkDialog();
		}
		else if (delegate_ != null) {
			delegate_.bookmarkViewControllerDidSelectBookmark(this, bookmark);
		}
	}

	/**
	 * Cancelable, so the back key closes it the same way as the cancel button; only the delete
	 * button clears the list.
	 */
	private void showDeleteAllBookmarkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mainActivity());
		builder.setMessage(R.string.msg_ask_delete_bookmark).setCancelable(true).setPositiveButton(
				R.string.ui_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The list view's removal runs before the delegate callback and the toast.
						listView_.removeAll();
						if (delegate_ != null) {
							delegate_.bookmarkViewControllerDidDeleteBookmark(UIBookmarkViewController.this);
						}

						Toast msg = Toast.makeText(MainActivity.context(),
								R.string.msg_delete_all_bookmark, Toast.LENGTH_SHORT);
						msg.show();

					}
				}).setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/* (非 Javadoc)
	 * @see com.lg.lgv33.jp.manual.main.view.UIBookmarkView.Delegate#bookmarkViewDidLongClickBookmark(com.lg.lgv33.jp.manual.main.view.UIBookmarkView, com.lg.lgv33.jp.manual.model.Bookmark)
	 */
	@Override
	public void bookmarkViewDidLongClickBookmark(UIBookmarkView view, final Bookmark bookmark) {
		// Unlike the delete-all dialog this one is not cancelable, so only its two buttons close
		// it. The message and the later toast fill the bookmark's title into format strings from
		// resources.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mainActivity());
		builder.setMessage(String.format(MainActivity.context().getResources().getString(R.string.ui_ask_delete_item_format),
				bookmark.getTitle())
		).setCancelable(false).setPositiveButton(
				R.string.ui_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// bookmark is final so this listener can still use it after the method has
						// returned.
						listView_.removeBookmark(bookmark);
						if (delegate_ != null) {
							delegate_.bookmarkViewControllerDidDeleteBookmark(UIBookmarkViewController.this);
						}

						Toast msg = Toast.makeText(MainActivity.context(),
								String.format(MainActivity.context().getResources().getString(R.string.msg_delete_item_format), bookmark.getTitle()),
								Toast.LENGTH_SHORT);
						msg.show();

					}
				}
		).setNegativeButton(
				R.string.ui_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}
		);
		AlertDialog alert = builder.create();
		alert.show();
	}
}
