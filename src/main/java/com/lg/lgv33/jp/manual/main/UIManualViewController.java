/*
 * Builds and runs the main manual screen: a page slider between a top toolbar (menu, index, search
 * and bookmark popovers) and a bottom toolbar (paging, section jump list, font size, popup menu).
 * The controller acts as delegate for every child view and controller, and each delegate callback
 * turns into navigation on the shared BookManager, which tracks the current 1-based page. The
 * slider works with 0-based indexes, so each call converts by adding or subtracting 1. Before each
 * jump to another page, the page being left is pushed onto a ContentsHistoryManager stack, and the
 * back key pops that stack to return. loadView must run before viewDidLoad and the callbacks,
 * because they use the views it creates.
 */
package com.lg.lgv33.jp.manual.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSMutableArray;
import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.NSSelector;
import com.lg.lgv33.jp.manual.NSStringUtility;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIApplication;
import com.lg.lgv33.jp.manual.UIButton;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIControl;
import com.lg.lgv33.jp.manual.UIControlDelegate;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UIModalTransitionStyle;
import com.lg.lgv33.jp.manual.UIPopoverArrowDirection;
import com.lg.lgv33.jp.manual.UIPopoverController;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.UIViewController;
import com.lg.lgv33.jp.manual.android.UIAndroidWebView;
import com.lg.lgv33.jp.manual.manager.BookManager;
import com.lg.lgv33.jp.manual.manager.BookManagerInterface;
import com.lg.lgv33.jp.manual.manager.BookmarkDatabase;
import com.lg.lgv33.jp.manual.manager.ContentsHistoryManager;
import com.lg.lgv33.jp.manual.manager.IntentManager;
import com.lg.lgv33.jp.manual.model.Bookmark;
import com.lg.lgv33.jp.manual.model.ContentsHistory;
import com.lg.lgv33.jp.manual.model.MenuModel;
import com.lg.lgv33.jp.manual.model.PageInterface;
import com.lg.lgv33.jp.manual.model.SearchModel;
import com.lg.lgv33.jp.manual.model.Section;

import java.util.ArrayList;

/**
 * Screen controller that owns the slider, both toolbars and the page information popup. Each
 * top-toolbar button opens a popover on the first tap and closes it on the next tap. A search
 * selected for another page is held in two fields until the page-change callback applies it.
 */
public class UIManualViewController extends UIViewController implements
		UIPageInfomationPopupView.Delegate, UISearchViewController.Delegate,
		UIBookmarkViewController.Delegate, UIIndexViewController.Delegate,
		UIMenuViewController.Delegate, UIL2JumbViewController.Delegate,
		UIBottomToolbar.Delegate, UITopToolbar.Delegate,
		UIPageSliderView.Delegate {

	private static final String TAG = "UIManualViewController";

	/**
	 * Pages the manual's web views; built in loadView and used by nearly every callback, so none
	 * of them may run before loadView.
	 */
	private UIPageSliderView sliderView_;
	private UIPageInfomationPopupView pagePopupView_;
	private UISearchViewController searchViewController_;
	private UIIndexViewController indexViewController_;
	private UIMenuViewController menuViewController_;
	private UITopToolbar topToolbar_;
	private UIBottomToolbar bottomToolbar_;

	/**
	 * Popover fields are null when closed by a toolbar tap. When closed by the back key or a
	 * selection they keep the dismissed instance, so the visibility checks, not the null checks,
	 * decide whether the next tap opens or closes.
	 */
	private UIPopoverController menuPopOverController_;
	private UIPopoverController indexPopOverController_;
	private UIPopoverController bookmarkPopOverController_;
	private UIPopoverController searchPopOverController_;

	/**
	 * Words passed in at launch; when non-null, the quick guide is skipped and the search popover
	 * opens with these words already searched.
	 */
	private String searchWords_;

	/**
	 * Set when a search hit lies on another page. pageSlideViewDidChangePage reads it once,
	 * applies searchWordsWhenPageChanged_ to the page that arrives, then clears both fields.
	 */
	private boolean doSearchActionWhenPageChanged_;
	private ArrayList<String> searchWordsWhenPageChanged_;

	private IntentManager intentManager_;

	/**
	 * Back-navigation stack; entries hold a filename or URL, a vertical scroll offset and whether
	 * they came from an internal link.
	 */
	private ContentsHistoryManager historyManager_;
	private BookManagerInterface bookManager_;

	private UIMenuPopupView popupMenu_;

	/**
	 * searchWords may be null, which means a normal start without an initial search.
	 */
	public UIManualViewController(String searchWords) {
		super();
		searchWords_ = searchWords;
		doSearchActionWhenPageChanged_ = false;
		intentManager_ = new IntentManager(MainActivity.mainActivity());

		bookManager_ = new BookManager(MainActivity.context());
		historyManager_ = new ContentsHistoryManager();

	}

	@Override
	public void loadView() {
		super.loadView();
		// Turns off child clipping on the backing view, so subviews such as the popup are not cut
		// off at their own bounds.
		view().glueView().setClipChildren(false);
		view().setBackgroundImage(new UIImage(R.drawable.background));

		// Vertical layout on a screen of height H: top toolbar covers 0 to 50, slider covers 50 to
		// H-50, bottom toolbar covers H-50 to H. For H = 800 the slider spans 50 to 750 and is 700
		// high.
		CGRect bounds = view().bounds();
		topToolbar_ = new UITopToolbar(CGRect.make(0, 0, bounds.size.width, 50));
		topToolbar_.setDelegate(this);
		
		bottomToolbar_ = new UIBottomToolbar(CGRect.make(0, bounds.size.height - 50, bounds.size.width, 50));
		bottomToolbar_.setDelegate(this);
		
		sliderView_ = new UIPageSliderView(CGRect.make(0, 50, 
												   bounds.size.width, bounds.size.height - 100), bookManager_);
		sliderView_.setBackgroundColor(UIColor.clearColor());
		sliderView_.setDelegate(this);
		
		// The slider is added first so the toolbars, added after it, draw on top of it.
		view().addSubview(sliderView_);
		view().addSubview(topToolbar_);
		view().addSubview(bottomToolbar_);

		pagePopupView_ = new UIPageInfomationPopupView(CGRect.make(0, 0, view()
				.bounds().size.width - 50, 100));
		pagePopupView_.setDelegate(this);
		// The popup is 100 high and centered at H-105, so it spans H-155 to H-55 and sits 5 points
		// above the bottom toolbar. Its width is 50 less than the screen and it is centered
		// horizontally.
		pagePopupView_.setCenter(new CGPoint(view().bounds().size.width / 2,
				view().bounds().size.height - 50 - 55));
		pagePopupView_.scrubber().setMaximumValue(bookManager_.numberOfPages());
		view().addSubview(pagePopupView_);
	}

	@Override
	public void viewDidLoad() {

		final AppDelegate appDelegate = (AppDelegate) UIApplication
				.sharedApplication().delegate();
		final AppSetting appSetting = appDelegate.appSetting();
		// The quick guide only shows when the setting asks for it and no launch search was given,
		// so a search launch goes straight to results.
		if (appSetting.showHowToUse() && searchWords_ == null) {
			UIQuickGuidViewController howtoViewController = new UIQuickGuidViewController();
			presentViewController(howtoViewController, false, null);
		}
		// Always opens at page 1. Slider index 0 is page 1, so setPage gets page.number() - 1.
		bookManager_.setCurrentPage(1);

		PageInterface page = bookManager_.currentPage();
		if (page != null) {
			sliderView_.setPage(page.number() - 1, false);
			pagePopupView_.setPage(page, bookManager_.numberOfPages());
			bottomToolbar_.syncNextPreviousButton(page,
					bookManager_.numberOfPages());

		}

		// start with a search for the given words
		if (searchWords_ != null) {
			// Opening the search popover through the toolbar handler is what creates
			// searchViewController_ on the first run, so this call must come before searchView()
			// is used on the next line.
			manualToolbarDidTapSearchButton(topToolbar_,
					topToolbar_.searchButton());
			searchViewController_.searchView().search(searchWords_);
		}
	}

	@Override
	public void manualToolbarDidTapMenuButton(UITopToolbar toolbar,
			UIButton button) {
		// Opens when no popover exists or the old one is hidden. Otherwise the visible one is
		// closed.
		if (menuPopOverController_ == null
				|| !menuPopOverController_.isPopoverVisible()) {
			// only create once
			if (menuViewController_ == null) {
				// The menu controller is built once and reused; each open wraps it in a new
				// UIPopoverController.
				menuViewController_ = new UIMenuViewController();
				menuViewController_.setDelegate(this, bookManager_);
				menuViewController_.setTitle(MainActivity.context()
						.getResources().getString(R.string.ui_menu_title));
				menuViewController_.view().setBackgroundColor(
						UIColor.whiteColor());
			}

			// Width is the screen minus 46 and setPresentX(23) offsets it by 23, leaving 23 points
			// at each side. Height is the slider height minus 50.
			menuViewController_.view().setFrame(
					CGRect.make(0, 0, view().bounds().size.width - 46,
							sliderView_.bounds().size.height - 50));

			menuPopOverController_ = new UIPopoverController(
					menuViewController_);
			menuPopOverController_.setPresentX(23);
			menuPopOverController_.presentPopoverFromButton(button,
					UIPopoverArrowDirection.Up, true);

		} else {
			if (menuPopOverController_.isPopoverVisible()) {
				// Toolbar buttons stay disabled until the dismiss animation's completion
				// re-enables them, so a quick second tap cannot start another open or close
				// partway through the animation.
				topToolbar_.setEnableButtons(false);
				menuPopOverController_.dismissPopoverAnimated(true,
						new NSSelector() {
							@Override
							public void invoke() {
								topToolbar_.setEnableButtons(true);
							}
						});
				menuPopOverController_ = null;
			}

		}
	}

	@Override
	public void manualToolbarDidTapIndexButton(UITopToolbar toolbar,
			UIButton button) {
		if (indexPopOverController_ == null
				|| !indexPopOverController_.isPopoverVisible()) {
			// only create once
			if (indexViewController_ == null) {
				indexViewController_ = new UIIndexViewController();
				indexViewController_.setDelegate(this);
				indexViewController_.setTitle(MainActivity.context()
						.getResources().getString(R.string.ui_index_title));
				indexViewController_.view().setBackgroundColor(
						UIColor.whiteColor());

			}
			// Width is screen minus 48 with presentX 24, so 24 points are left at each side; the
			// search and bookmark popovers below use the same geometry.
			indexViewController_.view().setFrame(
					CGRect.make(0, 0, view().bounds().size.width - 48,
							sliderView_.bounds().size.height - 50));

			indexPopOverController_ = new UIPopoverController(
					indexViewController_);
			indexPopOverController_.setPresentX(24);
			indexPopOverController_.presentPopoverFromButton(button,
					UIPopoverArrowDirection.Up, true);

		} else {

			if (indexPopOverController_.isPopoverVisible()) {
				topToolbar_.setEnableButtons(false);
				indexPopOverController_.dismissPopoverAnimated(true,
						new NSSelector() {
							@Override
							public void invoke() {
								topToolbar_.setEnableButtons(true);
							}
						});
				indexPopOverController_ = null;

			}
		}
	}

	@Override
	public void manualToolbarDidTapSearchButton(UITopToolbar toolbar,
			UIButton button) {

		if (searchPopOverController_ == null
				|| !searchPopOverController_.isPopoverVisible()) {
			// only create once
			if (searchViewController_ == null) {
				// On the first open the controller is created with default navigation items; only
				// later opens rebuild the left button below.
				searchViewController_ = new UISearchViewController();
				searchViewController_.setDelegate(this);
				searchViewController_.setTitle(MainActivity.context()
						.getResources().getString(R.string.ui_search_title));
				searchViewController_.view().setBackgroundColor(
						UIColor.whiteColor());

			} else {
				// create leftNavigation items
				if (searchViewController_.searchView().currentListViewType() == 2) {
					// Create left button
					UIButton backButton = new UIButton(CGRect.make(0, 0, 34,
							34));
					// When the search view reports list type 2, a back button is placed in this
					// controller's navigation item. It calls backAction when it receives event 64,
					// the same code it is registered for. For any other type the left button is
					// cleared.
					backButton.setImage(new UIImage(R.drawable.search_back),
							UIControlState.Normal);
					backButton.setImage(new UIImage(R.drawable.search_back_fla),
							UIControlState.Highlighted);

					backButton
							.addTarget(new UIControlDelegate() {
								@Override
								public void dispatchEvent(UIControl sender,
										int event) {
									if (event == 64) {
										searchViewController_.searchView()
												.backAction();

									}
								}
							}, 64);
					navigationItem().setLeftButton(backButton);
				} else {
					navigationItem().setLeftButton(null);
				}
			}
			searchViewController_.view().setFrame(
					CGRect.make(0, 0, view().bounds().size.width - 48,
							sliderView_.bounds().size.height - 50));

			searchPopOverController_ = new UIPopoverController(
					searchViewController_);
			searchPopOverController_.setPresentX(24);
			searchPopOverController_.presentPopoverFromButton(button,
					UIPopoverArrowDirection.Up, true);

		} else {

			if (searchPopOverController_.isPopoverVisible()) {
				topToolbar_.setEnableButtons(false);
				searchPopOverController_.dismissPopoverAnimated(true,
						new NSSelector() {
							@Override
							public void invoke() {
								topToolbar_.setEnableButtons(true);
							}
						});
				searchPopOverController_ = null;
			}
		}
	}

	@Override
	public void bottomToolbarDidTapHowtoButton(UIBottomToolbar toolbar,
			UIButton button) {
		PageInterface page = bookManager_.pageForFilename("howto.htm");
		if (page != null) {
			PageInterface oldPage = bookManager_.currentPage();
			// The page being left is stored with scroll offset 0, so going back returns to its
			// top.
			historyManager_.pushHistory(new ContentsHistory(oldPage.filename(),
					0, false));
			sliderView_.setPage(page.number() - 1, false);
		}
	}

	@Override
	public void manualToolbarDidTapBookmarkButton(UITopToolbar toolbar,
			UIButton button) {
		if (bookmarkPopOverController_ == null
				|| !bookmarkPopOverController_.isPopoverVisible()) {
			// Unlike the menu, index and search controllers, a new bookmark controller is built on
			// every open, so its list is reloaded each time.
			UIBookmarkViewController viewController = new UIBookmarkViewController();
			viewController.setDelegate(this);
			viewController.setTitle(MainActivity.context()
					.getResources().getString(R.string.ui_bookmark_title));
			viewController.view().setBackgroundColor(
					UIColor.whiteColor());
			viewController.view().setFrame(
					CGRect.make(0, 0, view().bounds().size.width - 48,
							sliderView_.bounds().size.height - 50));

			bookmarkPopOverController_ = new UIPopoverController(
					viewController);
			bookmarkPopOverController_.setPresentX(24);
			bookmarkPopOverController_.presentPopoverFromButton(button,
					UIPopoverArrowDirection.Up, true);

		} else {

			if (bookmarkPopOverController_.isPopoverVisible()) {

				topToolbar_.setEnableButtons(false);
				bookmarkPopOverController_.dismissPopoverAnimated(true,
						new NSSelector() {
							@Override
							public void invoke() {
								topToolbar_.setEnableButtons(true);
							}
						});
				bookmarkPopOverController_ = null;

			}
		}
	}

	@Override
	public void pageSlideViewDidChangePage(final int fromPage,
			final int currentPage) {

		// Slider index currentPage becomes book page currentPage + 1; for example, index 4 sets
		// page 5 as current.
		this.performSelectorOnMainThread(new NSSelector() {
			@Override
			public void invoke() {
				bookManager_.setCurrentPage(currentPage + 1);
				PageInterface page = bookManager_.currentPage();
				if (page != null) {
					if (doSearchActionWhenPageChanged_) {
						doSearchActionWhenPageChanged_ = false;
						if (searchWordsWhenPageChanged_ != null) {
							UIManualWebView webview = sliderView_
									.currentWebView();
							// If the web view already shows this page's URL, the words are
							// highlighted at once. Otherwise bindHighlightAction passes them to
							// the view to apply when the page loads.
							if (page.url().equalsIgnoreCase(
									webview.loadedUrl())) {
								webview.highlightWords(searchWordsWhenPageChanged_);
							} else {
								webview.bindHighlightAction(searchWordsWhenPageChanged_);
							}
							// Cleared after one use, so later page changes do not highlight again.
							searchWordsWhenPageChanged_ = null;
						}
					}
					pagePopupView_.setPage(page, bookManager_.numberOfPages());
					// Each page change shows the popup with the new page number, starts its hide
					// timer and updates the enabled state of the next and previous buttons.
					pagePopupView_.show();
					pagePopupView_.startHideTimer();
					bottomToolbar_.syncNextPreviousButton(page,
							bookManager_.numberOfPages());
				}
			}
		}, false);
	}

	@Override
	public void pageInfomationPopupViewDidChangeScrubberValue(
			UIPageInfomationPopupView view, final int value) {

		this.performSelectorOnMainThread(new NSSelector() {
			@Override
			public void invoke() {
				// The scrubber value is 0-based; value 9 selects page 10 and slider index 9.
				PageInterface page = bookManager_.pageForNumber(value + 1);
				if (page != null) {
					// called scrubber
					PageInterface oldPage = bookManager_.currentPage();
					// A history entry is pushed only when the scrubber is released, not while it
					// is dragged, so scrubbing across pages leaves a single back step.
					historyManager_.pushHistory(new ContentsHistory(oldPage
							.filename(), 0.0f, false));
					bookManager_.setCurrentPage(page);
					sliderView_.setPage(value, true);
					pagePopupView_.setPage(page, bookManager_.numberOfPages());
					pagePopupView_.show();
					pagePopupView_.startHideTimer();
				}
			}
		}, false);

	}

	@Override
	public void pageInfomationPopupViewScrubberScrubbing(
			UIPageInfomationPopupView view, final int value) {
		this.performSelectorOnMainThread(new NSSelector() {
			@Override
			public void invoke() {
				// Only updates the popup as a preview while dragging; the current page and the
				// slider stay as they are until the value is set.
				PageInterface page = bookManager_.pageForNumber(value + 1);
				if (page != null) {
					pagePopupView_.setPage(page, bookManager_.numberOfPages());
					pagePopupView_.show();
				}
			}
		}, false);

	}

	/**
	 * Toggles the bookmark for the current page: if one exists it is deleted, otherwise one is
	 * added. A toast reports the result.
	 */
	public void toggleBookmark() {
		final PageInterface page = bookManager_.currentPage();
		if (page != null) {

			final BookmarkDatabase helper = new BookmarkDatabase(
					MainActivity.context());

			if (page.isBookmarked(helper)) {

				if (page != null && page.isBookmarked(helper)) {
					SQLiteDatabase database = helper.getWritableDatabase();
					try {
						// Looks up the bookmark row by filename. A delete only happens when
						// exactly one row matches; zero or several matches change nothing and show
						// no toast.
						Cursor cur = database.query("bookmark", new String[] {
								"id, title, filename" }, "filename=?",
								new String[] { page.filename() }, null, null,
								null);
						cur.moveToFirst();

						if (cur.getCount() == 1) {

							final Bookmark bookmark = new Bookmark(cur, helper);
							if (bookmark != null) {
								bookmark.deleteFromDatabase();
								Toast.makeText(
										MainActivity.context(),
										R.string.msg_delete_from_bookmark,
										Toast.LENGTH_SHORT).show();
							}
						}
						// The cursor is closed inside the try and the database in the finally
						// block, so the database handle is released even if building or deleting
						// the bookmark throws.
						cur.close();
					} finally {
						database.close();
					}
				}
			} else {
				// New bookmarks get id 0 together with the page's title and filename; the toast
				// only shows when insertIntoDatabase returns true.
				Bookmark bookmark = new Bookmark(0, page.title(),
						page.filename());
				if (bookmark.insertIntoDatabase(new BookmarkDatabase(MainActivity.context()))) {
					Toast.makeText(MainActivity.context(),
								R.string.msg_add_bookmark, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	//call before load page from click to link.
	@Override
	public void pageSlideViewWillChangePageFormClickToLink(PageInterface page,
			UIAndroidWebView webView) {
		// Saves the current vertical scroll, so returning from the linked page restores the same
		// position.
		PageInterface oldPage = bookManager_.currentPage();
		historyManager_.pushHistory(new ContentsHistory(oldPage.filename(),
				webView.scrollY(), false));
	}

	/**
	 * Back can return somewhere as long as the history stack has any entry.
	 */
	private boolean canGoBack() {
		return !historyManager_.isEmpty();
	}

	/**
	 * Pops one entry and returns true only if it could navigate. An entry whose filename no longer
	 * resolves to a page is still discarded, and false is returned.
	 */
	private boolean goBack() {
		boolean didGoBack = false;
		if (!historyManager_.isEmpty()) {
			ContentsHistory history = historyManager_.popHistry();
			PageInterface historyPage = bookManager_.pageForFilename(history
					.url());
			PageInterface currentPage = bookManager_.currentPage();
			// An internal-link entry on the page already shown only scrolls to the saved y. Any
			// other entry switches page and passes y to the slider, which also restores the
			// scroll.
			if (historyPage != null && currentPage != null) {
				if (history.isInternalLink()
						&& currentPage.number() == historyPage.number()) {
					// same page but different anchor: only scroll
					// history.y() : scroll value of internal link
					sliderView_.currentWebView().scrollToUsingJs(0,
							(int) history.y());
					didGoBack = true;
				} else {
					bookManager_.setCurrentPage(historyPage);
					sliderView_.setPage(historyPage.number() - 1, false,
							history.y());
					didGoBack = true;
				}
			}
		}
		return didGoBack;
	}

	@Override
	public boolean tapHardKey(int keyCode) {
		// The back key always reports handled, even when it only opens the finish dialog.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back closes one layer per press, in this order: a modal controller, then the menu,
			// index, bookmark and search popovers. Only when none of these is showing does it go
			// back in history, or offer to quit when the history is empty.
			if (modalViewController() != null) {
				dismissViewController(true, null);

			} else if (menuPopOverController_ != null
					&& menuPopOverController_.isPopoverVisible()) {
				menuPopOverController_.dismissPopoverAnimated(true, null);

			} else if (indexPopOverController_ != null
					&& indexPopOverController_.isPopoverVisible()) {
				indexPopOverController_.dismissPopoverAnimated(true, null);

			} else if (bookmarkPopOverController_ != null
					&& bookmarkPopOverController_.isPopoverVisible()) {
				bookmarkPopOverController_.dismissPopoverAnimated(true, null);

			} else if (searchPopOverController_ != null
					&& searchPopOverController_.isPopoverVisible()) {
				UISearchViewController searchViewContorller = (UISearchViewController) searchPopOverController_
						.contentViewController();
				// In search list type 2, back first calls the search view's own backAction instead
				// of closing the popover.
				if (searchViewContorller.searchView().currentListViewType() == 2) {
					searchViewContorller.searchView().backAction();
				} else {
					searchPopOverController_.dismissPopoverAnimated(true, null);

				}
			} else {
				if (canGoBack()) {
					goBack();
				} else {
					showFinishDialog();
				}
			}

		} else {
			handled = super.tapHardKey(keyCode);
		}
		return handled;
	}

	@Override
	public boolean holdHardKey(int keyCode) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Holding back always asks to quit, skipping popovers and history.
			showFinishDialog();
		} else {
			handled = super.holdHardKey(keyCode);
		}
		return handled;
	}

	private void showFinishDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.mainActivity());
		// Not cancelable, so the dialog closes only through one of its two buttons; the positive
		// one finishes the main activity.
		builder.setMessage(R.string.msg_ask_finish_application)
				.setCancelable(false)
				.setPositiveButton(R.string.msg_finish,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								MainActivity.mainActivity().finish();
							}
						})
				.setNegativeButton(R.string.ui_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		// Any exception from show is swallowed, so a failed show leaves the app running with no
		// dialog.
		try {
			alert.show();
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public void bottomToolbarDidTapSectionListButton(UIBottomToolbar toolbar,
			UIButton button) {
		if (sliderView_ != null && bookManager_ != null) {
			final PageInterface page = bookManager_.currentPage();
			if (page != null) {
				final UIManualWebView view = sliderView_.currentWebView();
				if (view != null) {
					try {
						// Asks the page script to report section positions again. The fresh report
						// arrives later through pageSliderDidCallbackSectionJs, so the list built
						// below comes from the sections the view already holds.
						view.loadUrl("javascript:getIdPositionsForTagName()");
					} catch (Exception e) {
						//DO NOTHING
					}
				}
				// The view may not have reported any sections yet, so null is handled here.
				NSMutableArray sections = view != null ? view.sections() : null;

				// The list always starts with a "page top" entry at position 0 and ends with a
				// "page bottom" entry at Integer.MAX_VALUE. With no sections it has only these two
				// entries.
				NSMutableArray sectionsAppend = new NSMutableArray();
				if (sections != null) {
					sectionsAppend.addObject(new Section(MainActivity.context()
							.getResources().getString(R.string.ui_page_top), 0));
					for (NSObject section : sections.objects()) {
						sectionsAppend.addObject(section);
					}
					sectionsAppend.addObject(new Section(MainActivity.context()
							.getResources()
							.getString(R.string.ui_page_bottom),
							Integer.MAX_VALUE));
				} else {
					sectionsAppend.addObject(new Section(MainActivity.context()
							.getResources().getString(R.string.ui_page_top), 0));
					sectionsAppend.addObject(new Section(MainActivity.context()
							.getResources()
							.getString(R.string.ui_page_bottom),
							Integer.MAX_VALUE));
				}

				UIL2JumbViewController bottomActionSheet = new UIL2JumbViewController(
						sectionsAppend, page.title());
				bottomActionSheet
						.setModalTransitionStyle(UIModalTransitionStyle.CrossDissolve);
				bottomActionSheet.setDelegate(this);
				presentViewController(bottomActionSheet, true, null);
			}
		}
	}

	@Override
	public void l2JumbViewControllerDidTapSectionButton(
			UIL2JumbViewController controller, Section section) {
		PageInterface page = bookManager_.currentPage();
		UIManualWebView view = (UIManualWebView) sliderView_
				.viewForPageNumber(page.number());
		if (view != null) {
			if (section.id() != null) {
				view.jumpToId(section.id());
			} else if (section.position() == Integer.MAX_VALUE) {
				// Integer.MAX_VALUE marks the bottom entry. The script scrolls to scrollHeight
				// minus clientHeight, which is the bottom of the document.
				view.loadUrl("javascript:window.scrollTo(0,document.documentElement.scrollHeight-document.documentElement.clientHeight);");
			} else {
				// Positions are scaled by the view's zoom; position 200 at scale 1.5 scrolls to
				// 300.
				view.scrollToUsingJs(0,
						(int) (section.position() * view.scale()));
			}
			// The jump list closes only when the web view was found. For a null view it stays
			// open.
			controller.parentViewController()
					.dismissViewController(true, null);

		}

	}

	// called with the section list reported by the page script;
	// rebuilds the shown section list when it no longer matches.
	@Override
	public void pageSliderDidCallbackSectionJs(
			final UIManualWebView manualWebView, final NSMutableArray sections) {
		// The tag is the 0-based slider index, so tag 3 matches page 4; reports from any other
		// loaded page are ignored.
		if (manualWebView.tag() + 1 == bookManager_.currentPage().number()) {

			this.performSelectorOnMainThread(new NSSelector() {
				@Override
				public void invoke() { // main thread
					// Acts only when the modal on screen is exactly a UIL2JumbViewController;
					// subclasses or other modals are left alone.
					if (modalViewController() != null
							&& modalViewController().getClass().equals(
									UIL2JumbViewController.class)) {
						UIL2JumbViewController l2JumpJumbViewController = (UIL2JumbViewController) modalViewController();
						// Shown items equal the report when there are report + 2 items (top and
						// bottom added). For example, 3 reported sections must match 5 shown
						// items, compared by title ignoring case.
						boolean equal = sections != null
								&& l2JumpJumbViewController.items().count() == sections
										.count() + 2;
						if (equal) {
							// The shown list starts with the top entry, so report i is item i + 1.
							for (int i = 0; i < sections.count(); i++) {
								Section reportedSection = (Section) sections
										.objectAtIndex(i);
								Section shownSection = (Section) l2JumpJumbViewController
										.items().objectAtIndex(i + 1);
								equal &= reportedSection.title().equalsIgnoreCase(shownSection.title());
							}
							
						}
						if (!equal) {
							// A list of a different size or other titles, or a null report, is
							// closed without animation and replaced in the completion, so only one
							// jump list is on screen at any time.
							dismissViewController(false, new NSSelector() {
								@Override
								public void invoke() {
									// Rebuilds the same top, sections, bottom layout used by
									// bottomToolbarDidTapSectionListButton.
									NSMutableArray sectionsAppend = new NSMutableArray();

									UIManualWebView view = sliderView_
											.currentWebView();
									// Checks that the current web view's URL still maps to the
									// current page. If it does not, or sections is null, only the
									// top and bottom entries are shown.
									PageInterface currentPage = bookManager_
											.pageForFilename(view.url());

									if (sections != null
											&& currentPage.number() == bookManager_
													.currentPage().number()) {
										sectionsAppend.addObject(new Section(
												MainActivity.context()
														.getResources()
														.getString(
																R.string.ui_page_top),
												0));
										for (NSObject section : sections.objects()) {
											sectionsAppend.addObject(section);
										}
										sectionsAppend.addObject(new Section(
												MainActivity.context()
														.getResources()
														.getString(
																R.string.ui_page_bottom),
												Integer.MAX_VALUE));
									} else {
										sectionsAppend.addObject(new Section(
												MainActivity.context()
														.getResources()
														.getString(
																R.string.ui_page_top),
												0));
										sectionsAppend.addObject(new Section(
												MainActivity.context()
														.getResources()
														.getString(
																R.string.ui_page_bottom),
												Integer.MAX_VALUE));
									}
									// present new one
									UIL2JumbViewController newL2JumpViewController = new UIL2JumbViewController(
											sectionsAppend,
											bookManager_.currentPage().title());
									newL2JumpViewController
											.setDelegate(UIManualViewController.this);
									presentViewController(
											newL2JumpViewController, false, null);
								}
							});
						}
					}
				}
			}, true);
		}
	}

	@Override
	public void searchViewControllerDidSelectSearchModel(SearchModel item,
			ArrayList<String> words) {
		PageInterface page = bookManager_.pageForFilename(item.page()
				.filename());
		PageInterface current = bookManager_.currentPage();
		if (page != null && current != null) {
			// clear highlights on all loaded pages
			for (UIView view : sliderView_.allViews()) {
				// Views that are not UIManualWebView throw ClassCastException and are skipped, so
				// only manual web views lose their highlights.
				try {
					UIManualWebView webview = (UIManualWebView) view;
					webview.removeHighlightWords();
				} catch (ClassCastException ce) {
					// do nothing;
				}
			}
			// Same page: highlight now. Otherwise the words are stored and applied by
			// pageSlideViewDidChangePage when the slide reaches the target page.
			if (current.number() == page.number()) {
				sliderView_.currentWebView().highlightWords(words);
			} else {
				doSearchActionWhenPageChanged_ = true;
				searchWordsWhenPageChanged_ = words;
				PageInterface oldPage = bookManager_.currentPage();
				historyManager_.pushHistory(new ContentsHistory(oldPage
						.filename(), 0, false));
				sliderView_.setPage(page.number() - 1, true);
				// do highlight on 'pageSlideViewDidChangePage'
			}
		}
		// The search popover is dismissed after every selection, even when the page lookup fails.
		searchPopOverController_.dismissPopoverAnimated(true, null);
	}

	@Override
	public void bookmarkViewControllerDidSelectBookmark(
			UIBookmarkViewController controller, Bookmark bookmark) {
		// The bookmark's contents id is looked up as a filename; an unknown one only closes the
		// popover.
		PageInterface page = bookManager_.pageForFilename(bookmark
				.getContentsId());
		if (page != null) {
			PageInterface oldPage = bookManager_.currentPage();
			historyManager_.pushHistory(new ContentsHistory(
					oldPage.filename(), 0, false));
			sliderView_.setPage(page.number() - 1, true);
		}
		bookmarkPopOverController_.dismissPopoverAnimated(true, null);
	}

	@Override
	public void menuViewControllerDidSelectMenu(MenuModel menu) {
		PageInterface page = bookManager_.pageForFilename(menu
				.getContentsId());
		if (page != null) {
			PageInterface oldPage = bookManager_.currentPage();
			// On the same page, the anchor after '#' is jumped to, or the page scrolls to the top
			// when there is no anchor. No history entry is pushed in this case.
			if (oldPage.number() == page.number()) {
				String anchor = getAnchor(menu.getContentsId());
				if (anchor != null) {
					sliderView_.currentWebView().jumpToId(anchor);
				} else {
					sliderView_.currentWebView().scrollToTop();
				}
			} else {
				// Another page: the old page is pushed at offset 0, then the slider moves to the
				// new page with the anchor, which may be null.
				historyManager_.pushHistory(new ContentsHistory(
						oldPage.filename(), 0, false));
				String anchor = getAnchor(menu.getContentsId());
				sliderView_.setPage(page.number() - 1, true, anchor);
			}
		}
		menuPopOverController_.dismissPopoverAnimated(true, null);
	}

	@Override
	public void indexViewControllerDidSelectContents(
			UIIndexViewController indexView, String contentsId) {
		PageInterface page = bookManager_.pageForFilename(contentsId);
		if (page != null) {
			PageInterface oldPage = bookManager_.currentPage();
			// Handled the same way as a menu selection: same-page jumps push no history,
			// cross-page jumps do.
			if (oldPage.number() == page.number()) {
				String anchor = getAnchor(contentsId);
				if (anchor != null) {
					sliderView_.currentWebView().jumpToId(getAnchor(contentsId));
				} else {
					sliderView_.currentWebView().scrollToTop();
				}
			} else {
				historyManager_.pushHistory(new ContentsHistory(
						oldPage.filename(), 0, false));
				String anchor = getAnchor(contentsId);
				sliderView_.setPage(page.number() - 1, true, anchor);
			}
		}
		indexPopOverController_.dismissPopoverAnimated(true, null);
	}

	@Override
	public void bookmarkViewControllerDidDeleteBookmark(
			UIBookmarkViewController controller) {
	}

	/**
	 * Returns the text after the first '#', or null if there is none. A '#' at index 0 also gives
	 * null, because found must be greater than 0. For example, "page.htm#s1" gives "s1" and "#s1"
	 * gives null.
	 */
	private String getAnchor(String url) {
		String anchor = null;
		int found = url.indexOf('#');
		if (found > 0) {
			anchor = url.substring(found + 1, url.length());
		}
		return anchor;
	}

	/**
	 * Removes any anchor after the first '#' (but not a leading one) and returns
	 * NSStringUtility.lastPathComponent of the rest. This lets two URLs be compared as the same
	 * contents whatever their anchor.
	 */
	private String getContentsId(String url) {
		int found = url.indexOf('#');
		String contentsId;
		if (found > 0) {
			String withoutAnchorUrl = url.substring(0, found);
			contentsId = NSStringUtility.lastPathComponent(withoutAnchorUrl);
		} else {
			contentsId = NSStringUtility.lastPathComponent(url);
		}
		return contentsId;
	}

	// called after an internal link was loaded.
	@Override
	public void pageSlideViewDidLoadInternalLink(String url, String anchor,
			CGPoint previousPosition) {
		// If the top entry is an internal link to the same contents, it is popped before the new
		// push. A run of anchor jumps within one page therefore keeps only the latest entry plus
		// the one before the run.
		if (!historyManager_.isEmpty()) {
			ContentsHistory history = historyManager_.peekHistory();
			// internal link to the same page replaces the last entry
			if (history.isInternalLink()
					&& getContentsId(url).equalsIgnoreCase(
							getContentsId(history.url()))) {
				historyManager_.popHistry();
			}
		}

		// Stores the full URL with the previous scroll y and marks it internal, which goBack uses
		// to scroll instead of changing page.
		historyManager_.pushHistory(new ContentsHistory(url,
				previousPosition.y, true));
	}

	@Override
	public void pageSlideViewWillLoadExtarnalLink(String url,
			UIAndroidWebView manualWebView) {
		// Uri.getScheme returns null for a URL without a scheme, and equalsIgnoreCase is called on
		// that result.
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// "intent-filter" URLs are handed to IntentManager whole.
		if (scheme.equalsIgnoreCase("intent-filter")) { 
				intentManager_.startActivityWithUrlString(url);
		} else if (scheme.equalsIgnoreCase("tel")){
			Intent intent;
			if (uri.getScheme().equalsIgnoreCase("tel")) {
				// "tel" URLs open the dialer with the number filled in, rather than calling it.
				intent = new Intent(android.content.Intent.ACTION_DIAL, uri);
			} else {
				intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			}
			try {
				MainActivity.mainActivity().startActivity(intent);
			} catch (Exception e) {
				// none;
			}
		} else {
			try {
				// Any other scheme goes to ACTION_VIEW. If no activity can handle it,
				// startActivity throws and the exception is ignored, so the tap does nothing.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
				MainActivity.mainActivity().startActivity(intent);
			} catch (Exception e) {
				// none;
			}
		}
	}

	@Override
	public void pageSlideViewWillChangePageFromUserAction(int toPage,
			int currentPage) {
		// Runs before a user swipe, so the page being left is recorded at offset 0.
		PageInterface oldPage = bookManager_.currentPage();
		historyManager_.pushHistory(new ContentsHistory(oldPage.filename(), 0,
				false));
	}

	@Override
	public void searchViewControllerDidChangeListViewType(int type) {
		// Refreshes the navigation items only while the search popover is visible, so the back
		// button added in manualToolbarDidTapSearchButton follows list-type changes.
		if (searchPopOverController_ != null
				&& searchPopOverController_.isPopoverVisible()) {
			searchPopOverController_.refreshNavigationItems();
		}
	}

	/************************************************************************
	 * bottom tool bar
	 *************************************************************************/

	@Override
	public void bottomToolbarDidTapNextButton(
			UIBottomToolbar toolbar, UIButton button) {
		// Goes through the same path as a left swipe, so toolbar paging and gestures behave alike.
		sliderView_.manualWebViewDidSwipeLeft(null);	
	}

	@Override
	public void bottomToolbarDidTapPreviousButton(UIBottomToolbar toolbar,
			UIButton button) {
		sliderView_.manualWebViewDidSwipeRight(null);
	}

	private void showSettingDialog() {
		final AppDelegate delegate = (AppDelegate) UIApplication
				.sharedApplication().delegate();
		final AppSetting appSetting = delegate.appSetting();

		// One-element arrays holding the checkbox state and label. Index 0 is the only item and
		// maps to showHowToUse.
		final boolean[] settings = { appSetting.showHowToUse() };
		final String[] items = { MainActivity.context().getResources()
				.getString(R.string.msg_start_with_guid), };
		AlertDialog.Builder alert = new AlertDialog.Builder(
				MainActivity.mainActivity());
		alert.setTitle(R.string.ui_setting_title);

		alert.setMultiChoiceItems(items, settings,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int index,
							boolean isChecked) {
						// Each change is saved to the setting as soon as the box is clicked; OK
						// only closes the dialog.
						settings[index] = isChecked;
						switch (index) {
						case 0:
							appSetting.setShowHowToUse(isChecked);
							break;
						}

					}
				});
		alert.setPositiveButton(R.string.ui_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int idx) {
					}
				});
		alert.show();
	}

	@Override
	public void bottomToolbarDidTapMenuListButton(UIBottomToolbar toolbar,
			final UIButton button) {
		// A new popup menu is created on every tap and replaces the previous one in popupMenu_.
		popupMenu_ = new UIMenuPopupView(MainActivity.context());
		popupMenu_.setAnchorView(button.glueView());

		PageInterface page = bookManager_.currentPage();
		// The bookmark state is read when the menu opens, so the menu shows whether the next tap
		// will add or remove the bookmark.
		boolean isBookmarked = page.isBookmarked(new BookmarkDatabase(
								MainActivity.context()));
		popupMenu_.setBookmarked(isBookmarked);
		popupMenu_.setModal(true);
		popupMenu_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are fixed: 0 toggles the bookmark, 1 opens the how-to page, 2 opens
				// settings, 3 asks to quit.
				switch (position){
				case 0:  ////// bookmark
					final PageInterface page = bookManager_.currentPage();
					if (page != null) {
						final BookmarkDatabase helper = new BookmarkDatabase(MainActivity.context());
						if (page.isBookmarked(helper)) {
							if (page != null && page.isBookmarked(helper)) {
								SQLiteDatabase database = helper.getWritableDatabase();
								try {
									Cursor cur = database.query("bookmark",
										new String[] {"id, title, filename" }, 
											"filename=?", new String[] { page.filename() }, null, null, null);
									cur.moveToFirst();
									// Same lookup as toggleBookmark: a delete happens only when
									// exactly one row matches the filename. The menu closes only
									// after a successful delete.
									if (cur.getCount() == 1) {
										final Bookmark bookmark = new Bookmark(
													cur, helper);
										if (bookmark != null) {
											bookmark.deleteFromDatabase();
											Toast.makeText(MainActivity.context(),
												R.string.msg_delete_from_bookmark, Toast.LENGTH_SHORT).show();
											popupMenu_.dismiss();
										}
									}
									cur.close();
								} finally {
									database.close();
								}
							}
						} else {
							// The menu closes only when the insert reports success. If the insert
							// fails it stays open with no toast.
							Bookmark bookmark = new Bookmark(0, bookManager_.currentPage().title(),
										page.filename());
							if (bookmark.insertIntoDatabase(new BookmarkDatabase(MainActivity.context()))) {
								Toast.makeText(MainActivity.context(),
									R.string.msg_add_bookmark, Toast.LENGTH_SHORT).show();
								popupMenu_.dismiss();
							}
						}
					}
					break;
				case 1: //// HowToUse
					PageInterface howtoPage = bookManager_
							.pageForFilename("howto.htm");
					if (howtoPage != null) {
						PageInterface oldPage = bookManager_.currentPage();
						historyManager_.pushHistory(
								new ContentsHistory(oldPage.filename(), 
										0, false));
						// Sets the current page here and shows the popup directly, instead of
						// waiting for the slide callback.
						bookManager_.setCurrentPage(howtoPage);
						sliderView_.setPage(howtoPage.number() - 1, true);
						pagePopupView_.setPage(howtoPage,
								bookManager_.numberOfPages());
						pagePopupView_.show();
						pagePopupView_.startHideTimer();
					}
					popupMenu_.dismiss();
					break;
				case 2: //// setting
					showSettingDialog();
					popupMenu_.dismiss();
					break;
				case 3: //// finish
					showFinishDialog();
					popupMenu_.dismiss();
					break;
				}
			}
		});
		popupMenu_.show();
	}

	@Override
	public void pageSliderDidLongTapCurrentWebView(UIAndroidWebView manualWebView) {
		PageInterface page = bookManager_.currentPage();
		if (page != null) {
			pagePopupView_.setPage(page, bookManager_.numberOfPages());
			pagePopupView_.show();
			pagePopupView_.startHideTimer();
		}
	}

	@Override
	public void bottomToolbarDidTapFontButton(
			UIBottomToolbar toolbar, UIButton button) {
		AppDelegate appDelegate = (AppDelegate) UIApplication.sharedApplication().delegate();
		int textZoom = appDelegate.appSetting().textZoom();
		// Cycles the zoom 100 → 125 → 75 → 100. Exactly 125 goes to 75, anything of 100 or more
		// goes to 125, and anything below 100 goes to 100.
		if (textZoom == 125) {
			sliderView_.setTextZoom(75);
		} else if (textZoom >= 100) {
			sliderView_.setTextZoom(125);
		} else {
			sliderView_.setTextZoom(100);
		}
	}

	@Override
	public void bottomToolbarDidLongPressNextButton(UIBottomToolbar toolbar,
			UIButton button) {
		// Long-pressing next jumps to the last page, whose number equals numberOfPages. The page
		// being left is pushed at offset 0 so back returns to it.
		PageInterface page = bookManager_.pageForNumber(bookManager_.numberOfPages());
		if (page != null) {
			PageInterface oldPage = bookManager_.currentPage();
			historyManager_.pushHistory(new ContentsHistory(oldPage.filename(),
					 0f, false));
			sliderView_.setPage(page.number() - 1, true, null);
		}
	}

	@Override
	public void bottomToolbarDidLongPressPreviousButton(UIBottomToolbar toolbar,
			UIButton button) {
		// Long-pressing previous jumps to page 1, slider index 0, and records the page being left
		// for back navigation.
		PageInterface page = bookManager_.pageForNumber(1);
		if (page != null) {
			PageInterface oldPage = bookManager_.currentPage();
			historyManager_.pushHistory(new ContentsHistory(oldPage.filename(),
					0f, false));
			sliderView_.setPage(page.number() - 1, true, null);
		}
	}
}
