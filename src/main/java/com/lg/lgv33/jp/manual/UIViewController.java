/*
 * Owns one root UIView and at most one modal child controller. presentViewController records the
 * child, sizes its view to this view's bounds, calls its loadView, attaches its view under this
 * view and calls viewDidLoad, either at once or while it slides up or fades in.
 * dismissViewController reverses this: after the animation it detaches the child's view and clears
 * the parent link and modalViewController_. The completion selector runs once presenting or
 * dismissing finishes. The lifecycle and hard-key hooks are empty defaults for subclasses.
 */
package com.lg.lgv33.jp.manual;

import android.animation.Animator;
import android.os.Handler;

import com.lg.lgv33.jp.manual.glue.GlueView;

public class UIViewController extends UIResponder {

	/**
	 * Set only by loadView, which presentViewController calls before attaching the view.
	 */
	private boolean   isViewLoaded_ = false;
	private UIView         view_;
	private String         title_;
	private UINavigationItem navigationItem_;
	private UIViewController parentViewController_;
	private UIViewController modalViewController_;
	private UIModalTransitionStyle modalTransitionStyle_ = UIModalTransitionStyle.CrossDissolve;

	public boolean isViewLoaded() {
		return isViewLoaded_;
	}
	
	public void setModalTransitionStyle(UIModalTransitionStyle modalTransitionStyle) {
		modalTransitionStyle_ = modalTransitionStyle;
	}
	
	public UIModalTransitionStyle modalTransitionStyle() {
		return modalTransitionStyle_;
	}
	
	public UIView view() {
		return view_;
	}
	
	@Override
	public boolean becomeFirstResponder() {
		return view_.becomeFirstResponder();
	}
	
	public UIViewController() {
		// Starts with a zero frame; presenting resizes it to the presenter's bounds.
		view_ = new UIView(CGRect.Zero());
	}
	
	public String title() {
		return title_;
	}
	
	public void setTitle(String title) {
		title_ = title;
	}
 
	public UINavigationItem navigationItem() {
		// Created lazily on first access, then reused.
		if (navigationItem_ == null) {
			navigationItem_ = new UINavigationItem();
		}
		return navigationItem_;
	}
	
	public void setParentViewController(UIViewController parentViewController) {
		parentViewController_ = parentViewController;
	}
	
	public UIViewController parentViewController() {
		return parentViewController_;
	}
	
	public UIViewController modalViewController() {
		return modalViewController_;
	}

	public void loadView() {
		isViewLoaded_ = true;
	}
	
	public void viewDidLoad() {}
	public void viewWillAppear(boolean animated) {}
	public void viewDidAppear(boolean animated) {}
	public void viewWillDisappear(boolean animated) {}
	public void viewDidDisappear(boolean animated) {}
	public void didReceiveMemoryWarning() {}
	public boolean tapHardKey(int keyCode)       { return false; }
	public boolean holdHardKey(int keyCode)      { return false; }
	public void    tapHardKeyCanceled(int keyCode) {}
	
	private void doCoverVerticalPresentAnimation(UIViewController viewControllerToPresent, final NSSelector completionSelector) {
		final GlueView glueView = viewControllerToPresent.view().glueView();
		// Starts off screen below; height times scale turns points into the pixel value that setY
		// expects, so a height of 640 at scale 1.5 gives y = 960.
		glueView.setY(UIScreen.mainScreen().bounds().size.height * UIScreen.mainScreen().scale());
		
		view().addSubview(viewControllerToPresent.view());

		// viewDidLoad runs after the view is attached but before the slide finishes.
		viewControllerToPresent.viewDidLoad();
		
		// Slides to y = 0 over 300 ms; completion fires only when the animation ends.
		viewControllerToPresent.view().glueView().animate().y(0).setDuration(300).setListener((new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (completionSelector != null) {
					completionSelector.invoke();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		})).start();
	}
	
	private void doCoverVerticalDismissAnimation(final NSSelector completionSelector) {
		GlueView glueView = modalViewController_.view().glueView();
		glueView.animate().y(UIScreen.mainScreen().bounds().size.height * UIScreen.mainScreen().scale()).setDuration(300).setListener(
				new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {}
					
					@Override
					public void onAnimationRepeat(Animator animation) {}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// Removal is posted, so it runs on a later pass of this thread's message
						// loop rather than inside the animation callback.
						new Handler().post(new Runnable() {
							
							@Override
							public void run() {
								// If the modal was already cleared by then, nothing happens and
								// completionSelector is not invoked.
								if (modalViewController_ != null) {
									modalViewController_.view().removeFromSuperView();
									modalViewController_.setParentViewController(null);
									modalViewController_ = null;
									
									if (completionSelector != null) {
										completionSelector.invoke();
									}
								}
							}
						});
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {}
				});
	}
	
	private void doCrossDissolvePresentAnimation(UIViewController viewControllerToPresent, final NSSelector completionSelector) {
		GlueView glueView = viewControllerToPresent.view().glueView();
		glueView.setAlpha(0);
		
		view().addSubview(viewControllerToPresent.view());

		viewControllerToPresent.viewDidLoad();
			
		// Fades in from the 0 set above to 1, using the animator's default duration.
		viewControllerToPresent.view().glueView().animate().alphaBy(0).alpha(1).setListener((new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (completionSelector != null) {
					completionSelector.invoke();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		})).start();
	}
	
	private void doCrossDissolveDismissAnimation(final NSSelector completionSelector) {
		GlueView glueView = modalViewController_.view().glueView();
		glueView.animate().alphaBy(1).alpha(0).setListener(
				new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {}
					
					@Override
					public void onAnimationRepeat(Animator animation) {}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						new Handler().post(new Runnable() {
							
							@Override
							public void run() {
								if (modalViewController_ != null) {
									modalViewController_.view().removeFromSuperView();
									modalViewController_.setParentViewController(null);
									modalViewController_ = null;
									
									if (completionSelector != null) {
										completionSelector.invoke();
									}
								}
							}
						});
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {}
				});
	}
	
	synchronized public void presentViewController(UIViewController viewControllerToPresent, boolean animated, NSSelector completionSelector) {
		// A second present while a modal is showing is ignored, including its completion selector.
		if (modalViewController_ == null) {
			modalViewController_ = viewControllerToPresent;
			modalViewController_.setParentViewController(this);

			// Sized to this view's bounds so that the presented view fills its presenter.
			viewControllerToPresent.view().setFrame(this.view().bounds());
			viewControllerToPresent.loadView();
			
			if (animated) {

				switch (viewControllerToPresent.modalTransitionStyle()) {
				case CoverVertical:
					doCoverVerticalPresentAnimation(viewControllerToPresent, completionSelector);
					break;
				case CrossDissolve:
					doCrossDissolvePresentAnimation(viewControllerToPresent, completionSelector);
					break;
				}
			} else {
				view().addSubview(viewControllerToPresent.view());
				viewControllerToPresent.viewDidLoad();
				if (completionSelector != null) {
					completionSelector.invoke();
				}
			}
		}
	}

	/**
	 * With no modal this does nothing; after an animated dismiss, modalViewController_ stays set
	 * until the posted removal runs.
	 */
	synchronized public void dismissViewController(boolean animated, NSSelector completionSelector) {
		if (modalViewController_ != null) {
			if (animated) {
				
				switch (modalViewController_.modalTransitionStyle()) {
				case CoverVertical:
					doCoverVerticalDismissAnimation(completionSelector);
					break;
				case CrossDissolve:
					doCrossDissolveDismissAnimation(completionSelector);
					break;
				}
			} else {
				// The unanimated path does the same three steps as the animated one, but at once.
				modalViewController_.view().removeFromSuperView();
				modalViewController_.setParentViewController(null);
				modalViewController_ = null;
				
				if (completionSelector != null) {
					completionSelector.invoke();
				}
			}
		}
	}
}
