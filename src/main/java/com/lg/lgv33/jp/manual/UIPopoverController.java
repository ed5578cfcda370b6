/*
 * Builds a floating panel that shows a view controller's view under a button, with an arrow image,
 * a title, the controller's navigation buttons and an optional shadow. The constructor assembles
 * the view tree once. presentPopoverFromButton positions view_ below the anchor button and hands
 * this object to the key window. dismissPopoverAnimated detaches view_, tells the main activity's
 * window to drop the popover, then runs the optional callback. Visibility is judged only by
 * whether view_ has a superview.
 */
package com.lg.lgv33.jp.manual;

import android.animation.Animator;
import android.os.Handler;

import com.lg.lgv33.jp.manual.main.LayoutConst;

public class UIPopoverController extends UIResponder {
    protected UIView view_;
    protected UIImageView arrowView_;
    private UIView contentView_;
    private UIView shadowView_;
    private UILabel titleLabel_;
    private UIButton anchorButton_;

    private UIViewController contentViewController_;
    private UIButton leftButton_, rightButton_;

    private float presentX_;
    private CGRect popoverContentSize_;

    /**
     * Height reserved at the top of contentView_ above the controller's view; the title (y 15) and
     * right button (y 6) sit inside this band.
     */
    private float kContentsOffsetTop =  44;

    public UIButton anchorButton() {
        return anchorButton_;
    }

    /**
     * Can be called again after the controller's navigation item changes: old buttons are detached
     * first, so repeated calls replace them rather than stacking them. Needs contentView_ to
     * exist, which is why setupViews calls it only after building contentView_.
     */
    public void refreshNavigationItems() {
        if (leftButton_ != null)
            leftButton_.removeFromSuperView();
        if (rightButton_ != null)
            rightButton_.removeFromSuperView();

        leftButton_ = contentViewController_.navigationItem().leftButton();
        rightButton_ = contentViewController_.navigationItem().rightButton();

        if (leftButton_ != null) {
            leftButton_.setFrame(CGRect.make(leftButton_.bounds().size.width / 2,
                    leftButton_.bounds().size.height / 2,
                    leftButton_.bounds().size.width,
                    leftButton_.bounds().size.height));
            contentView_.addSubview(leftButton_);
            leftButton_.setAlpha(1);
        }
        if (rightButton_ != null) {
            // Right-aligned with a 6-pixel margin: a 300-wide content view and a 60-wide button
            // give x = 234.
            rightButton_.setFrame(CGRect.make(contentView_.bounds().size.width - rightButton_.bounds().size.width - 6,
                    6,
                    rightButton_.bounds().size.width,
                    rightButton_.bounds().size.height));
            contentView_.addSubview(rightButton_);
            rightButton_.setAlpha(1);
        }
    }

    public UIPopoverController(UIViewController contentViewController) {
        contentViewController_ = contentViewController;
        setupViews();
    }

    /**
     * Order matters: contentView_ must exist before the title and navigation buttons are placed,
     * and view_ is sized from contentView_ plus the arrow height.
     */
    private void setupViews() {
        final CGRect contentBounds = contentViewController_.view().bounds();

        UIImage allowImage = new UIImage(R.drawable.popover_arrow_up);

        arrowView_ = new UIImageView(CGRect.make(0, 0, 24, 11.5f));
        arrowView_.setImage(allowImage);

        // Starts just below the arrow, pulled up by the page shadow height. It is 44 taller than
        // the controller's view to hold the title band.
        contentView_ = new UIView(CGRect.make(0,
                arrowView_.bounds().size.height - LayoutConst.kPageShadowSize.height,
                contentBounds.size.width,
                contentBounds.size.height + kContentsOffsetTop));
        contentView_.setBackgroundImage(new UIImage(R.drawable.popover_background_with_shadow));

        titleLabel_ = new UILabel(CGRect.Zero());
        titleLabel_.setTextAlignment(UITextAlignment.Center);
        titleLabel_.setVerticalTextAlignment(UIVerticalTextAlignment.Center);
        titleLabel_.setFontSize(18);
        titleLabel_.setTextColor(UIColor.whiteColor());

        if (contentViewController_.title() != null) {
            titleLabel_.setText(contentViewController_.title());
        }
        titleLabel_.sizeToFit();
        // Centers the label horizontally: a 300-wide content view and a 100-wide label give x =
        // 100.
        titleLabel_.setFrame(CGRect.make((contentView_.bounds().size.width - titleLabel_.bounds().size.width) / 2,
                15,
                titleLabel_.bounds().size.width, titleLabel_.bounds().size.height));
        contentView_.addSubview(titleLabel_);

        refreshNavigationItems();

        // Tall enough for the arrow strip above the content view.
        view_ = new UIView(CGRect.make(0, 0,
                contentView_.bounds().size.width,
                contentView_.bounds().size.height + arrowView_.bounds().size.height));
        view_.setBackgroundColor(UIColor.clearColor());

        // Insets the controller's view by 10 on the left and places it below the title band. It
        // shrinks the view by 20 in width and 10 in height.
        contentViewController_.view().setFrame(CGRect.make(10, kContentsOffsetTop, contentBounds.size.width - 20, contentBounds.size.height - 10));

        if (!contentViewController_.isViewLoaded()) {
            contentViewController_.loadView();
        }

        contentView_.addSubview(contentViewController_.view());

        // Behind the background, hidden until setShowShadow(true).
        shadowView_ = new UIView(CGRect.make(contentView_.frame().origin.x, contentView_.frame().origin.y,
                contentView_.bounds().size.width, contentView_.bounds().size.height));
        shadowView_.setUserInteractionEnabled(false);
        shadowView_.setBackgroundImage(new UIImage(R.drawable.drop_shadow_popover));
        shadowView_.setAlpha(0);
        view_.addSubview(shadowView_);
        view_.addSubview(contentView_);
        view_.addSubview(arrowView_);
    }

    public UIView contentView() {
        return contentView_;
    }

    public UIViewController contentViewController() {
        return contentViewController_;
    }

    public void setShowShadow(boolean flag) {
        shadowView_.setAlpha(flag ? 1 : 0);
    }

    public void setPopoverContentSize(CGRect rect) {
        popoverContentSize_ = rect;
    }

    public void setPresentX(float presentX) {
        presentX_ = presentX;
    }

    /**
     * Also passes first-responder status to the content controller; returns true whatever either
     * call returns.
     */
    public boolean becomeFirstResponder() {
        super.becomeFirstResponder();
        contentViewController_.becomeFirstResponder();
        return true;
    }

    public void presentPopoverFromButton(UIButton button, UIPopoverArrowDirection arrowDirection, boolean animated) {
        anchorButton_ = button;
        // A presentX_ of 0 counts as unset, so 0 cannot be used as an explicit left edge. Nonzero
        // values fix view_'s x there and move the arrow to the button's x minus 4.
        if (presentX_ != 0) {
            arrowView_.setFrame(CGRect.make(button.frame().origin.x - 4, 0, arrowView_.bounds().size.width, arrowView_.bounds().size.height));
            view_.setFrame(CGRect.make(presentX_, button.frame().origin.y + button.bounds().size.height, view_.bounds().size.width, view_.bounds().size.height));
            UIApplication.sharedApplication().keyWindow().showPopoverController(this);
        } else {
            // Places view_ so the arrow, at x 0 inside it, is centered under the button. Button x
            // 100, width 40 and arrow width 24 give 100 + 20 − 12 = 108, which puts the arrow
            // center at 120, the button center. The top is the button's bottom edge.
            view_.setFrame(CGRect.make(
                    button.frame().origin.x + button.bounds().size.width / 2 - arrowView_.bounds().size.width / 2,
                    button.frame().origin.y + button.bounds().size.height, view_.bounds().size.width, view_.bounds().size.height));
            UIApplication.sharedApplication().keyWindow().showPopoverController(this);
        }

        // viewDidLoad runs after the popover is shown, and only while the controller still reports
        // its view as not loaded.
        if (!contentViewController_.isViewLoaded()) {
            contentViewController_.viewDidLoad();
        }
    }

    public void presentPopoverFromRect(CGRect rect, UIView view, UIPopoverArrowDirection arrowDirection, boolean animated) {
    }

    /**
     * With animation, view_ fades to alpha 0, and removal plus the callback are posted through a
     * Handler when the animation ends, so they run after that callback returns. Without animation
     * all three happen at once. The callback may be null.
     */
    public void dismissPopoverAnimated(boolean animated, final NSSelector complication) {
        if (animated) {
            view_.glueView().animate().
                    alpha(0).
                    setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // new Handler() binds to the looper of the thread running
                            // onAnimationEnd.
                            new Handler().post(new Runnable(){
                                @Override
                                public void run() {
                                    view_.removeFromSuperView();
                                    MainActivity.mainActivity().window().removePopoverController();
                                    if (complication != null) complication.invoke();
                                }
                            });
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    }).start();
        } else {
            view_.removeFromSuperView();
            MainActivity.mainActivity().window().removePopoverController();
            if (complication != null) complication.invoke();
        }
    }

    /**
     * True from when the key window attaches view_ until view_ is removed from its superview.
     */
    public boolean isPopoverVisible() {
        return view_.superview() != null;
    }

    public UIView view() {
        return view_;
    }
}
