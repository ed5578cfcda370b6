package com.lg.lgv33.jp.manual;

/**
 * Extends the view controller with package-visible navigation fields, but has no methods that read
 * or set them.
 */
public class UINavigationController extends UIViewController {
	UIViewController _disappearingViewController;
	UINavigationBar _navigationBar;
	UIView _navigationTransitionView;
	UIView _containerView;

	UINavigationControllerDelegate _delegate;
	
}
