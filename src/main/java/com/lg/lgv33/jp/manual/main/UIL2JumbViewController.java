/*
 * Shows a dimmed overlay with a right-aligned column of section buttons near the bottom of the
 * screen, one button per Section in the supplied list, with a title label above the column.
 * loadView measures each title to size its button and first places every button on the last row.
 * It then schedules startListAnimation, which slides each button up into its own row. Tapping a
 * button reports its Section to the delegate through the index stored in the button's tag. Tapping
 * the dimmed view, or a spot in the scroll view that misses every button, dismisses the controller
 * through its parent. items_ must hold only Section objects, because loadView and
 * sectionButtonTapped cast each element.
 */
package com.lg.lgv33.jp.manual.main;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lg.lgv33.jp.manual.CGPoint;
import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSMutableArray;
import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.NSSelector;
import com.lg.lgv33.jp.manual.NSString;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIGestureRecognizer;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UILabel;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UITapGestureRecognizer;
import com.lg.lgv33.jp.manual.UITextAlignment;
import com.lg.lgv33.jp.manual.UITouch;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.UIViewController;
import com.lg.lgv33.jp.manual.android.UIAndroidButton;
import com.lg.lgv33.jp.manual.android.UIAndroidScrollView;
import com.lg.lgv33.jp.manual.model.Section;

import java.util.ArrayList;

public class UIL2JumbViewController extends UIViewController {

    private static final String TAG = UIL2JumbViewController.class.getSimpleName();

    /**
     * Receives the Section whose button was tapped; on that path the controller does not dismiss
     * itself.
     */
    public interface Delegate {
        void l2JumbViewControllerDidTapSectionButton(UIL2JumbViewController controller, Section section);
    }

    private static final int kMaxSectionButtons = 10;
    /**
     * Added on both sides of the measured title width, so a button is 45 dip wider than its text
     * before the screen-width cap.
     */
    private static final float kButtonPadding = 22.5f; // dip

    private Delegate delegate_;
    /**
     * sectionButtonTapped maps a button's tag back to the element at that index, so the order must
     * stay as it was when the buttons were built.
     */
    private NSMutableArray items_;
    private UIAndroidScrollView scrollView_;
    /**
     * Filled in items_ order by loadView, so index i here matches tag i and element i of items_.
     */
    private ArrayList<UIAndroidButton> buttons_;
    private UILabel titleLable_;
    private String title_;

    public UIL2JumbViewController(NSMutableArray items, String title) {
        items_ = items;
        title_ = title;
    }

    public NSMutableArray items() {
        return items_;
    }

    public void setDelegate(Delegate delegate) {
        delegate_ = delegate;
    }

    @Override
    public void loadView() {
        super.loadView();

        {
            // A tap on the root view dismisses the controller through tapAction.
            UITapGestureRecognizer gestureRecognizer = new UITapGestureRecognizer(this, "tapAction");
            view().addGestureRecognizer(gestureRecognizer);
        }

        {
            //背景のview押せないようにする。
            UIView backgroundview = new UIView(view().bounds());
            backgroundview.glueView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            backgroundview.setUserInteractionEnabled(false);
            backgroundview.setBackgroundColor(UIColor.blackColor());
            backgroundview.setAlpha(0.4f);
            view().addSubview(backgroundview);
        }

        buttons_ = new ArrayList<>();
        int no = 0;
        float maxWidth = 0;
        // Height is in points at 40 per row, so 12 sections give 480.
        float height = items_.count() * 40.f;

        FrameLayout frameLayout = new FrameLayout(MainActivity.context());
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT);
        // The paint measures titles at 15 times the screen scale, the same 15 dip the buttons draw
        // their text with below.
        paint.setTextSize(15 * UIScreen.mainScreen().scale());

        for (NSObject item : items_.objects()) {
            Section section = (Section) item;

            // Each width is the title width plus padding, capped at the screen width minus 40.
            // maxWidth keeps the widest result, which later sets the width of the whole column.
            float width = NSString.widthWithPaint(paint, section.title()) + kButtonPadding * 2;
            if (width > UIScreen.mainScreen().bounds().size.width - 40f) {
                width = UIScreen.mainScreen().bounds().size.width - 40f;
            }
            if (maxWidth < width) {
                maxWidth = width;
            }

            UIAndroidButton button = new UIAndroidButton(MainActivity.context());
            button.setSingleLine(true);
            button.setLines(1);
            button.setEllipsize(TextUtils.TruncateAt.END);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (width * UIScreen.mainScreen().scale()),
                    (int) (40 * UIScreen.mainScreen().scale())
            );
            button.setLayoutParams(params);
            // The tag is the item index that sectionButtonTapped uses to look up the Section.
            button.setTag(Integer.valueOf(no));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            button.addTarget(this, "sectionButtonTapped");

            // The first and last rows get the white-text up/down background. With a single item,
            // that one button takes this branch.
            if (no == 0 || no == items_.count() - 1) {
                button.setTitleColor(UIColor.whiteColor(), UIControlState.Normal);
                button.setBackgroundImage(new UIImage(R.drawable.l2jump_updown), UIControlState.Normal);
                button.setBackgroundImage(new UIImage(R.drawable.l2jump_updown_fla), UIControlState.Highlighted);
            } else {
                button.setTitleColor(UIColor.blackColor(), UIControlState.Normal);
                button.setBackgroundImage(new UIImage(R.drawable.l2jump), UIControlState.Normal);
                button.setBackgroundImage(new UIImage(R.drawable.l2jump_selected), UIControlState.Highlighted);
            }
            button.setTitle(section.title(), UIControlState.Normal);

            frameLayout.addView(button);
            buttons_.add(button);

            no++;
        }

        // Caps the scroll view at 420 points. For example, 12 rows (480) are cut to 420 and the
        // rest is reached by scrolling, while 5 rows (200) keep their full height.
        float visibleHeight = 400 + 40 / 2.0f;

        // 座標合わせ
        int leftMargin = (int) ((maxWidth + 100) * UIScreen.mainScreen().scale());
        // Right-aligns each button in a content area leftMargin pixels wide, 20 points short of
        // its right edge. With maxWidth 200, scale 2 and a 200-point button, leftMargin is 600 and
        // param.width is 400, so the left margin becomes 600 - (400 + 40) = 160.
        for (UIAndroidButton button : buttons_) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) button.getLayoutParams();
            param.leftMargin = (int) (leftMargin - (param.width + 20 * UIScreen.mainScreen().scale()));
            // all buttons start at the bottom; startListAnimation slides them up into place
            param.topMargin = (int) ((buttons_.size() - 1) * 40 * UIScreen.mainScreen().scale());
            button.setLayoutParams(param);
        }

        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(leftMargin, (int) height));

        // From here maxWidth is the scroll view width: 100 points more than the widest button,
        // matching the content width used for leftMargin.
        maxWidth += 100;

        if (height > visibleHeight) {
            height = visibleHeight;
        }
        // Anchors the scroll view to the right edge of the screen, 52 points above the bottom.
        scrollView_ = new UIAndroidScrollView(CGRect.make(
                UIScreen.mainScreen().bounds().size.width - maxWidth,
                UIScreen.mainScreen().bounds().size.height - height - 52,
                maxWidth,
                height
        ));

        scrollView_.setContentView(frameLayout);
        view().addSubview(scrollView_);

        {
            // Taps on the scroll view that miss every button dismiss the controller; see
            // scrollViewTapAction.
            UITapGestureRecognizer gestureRecognizer = new UITapGestureRecognizer(this, "scrollViewTapAction");
            scrollView_.addGestureRecognizer(gestureRecognizer);
        }

        // タイトル
        titleLable_ = new UILabel(CGRect.Zero());
        titleLable_.setTextAlignment(UITextAlignment.Right);
        titleLable_.setText(title_);
        titleLable_.setFontSize(18);
        titleLable_.setTextColor(UIColor.whiteColor());
        // Places the title directly above the scroll view, 25 points tall and inset 28 points on
        // both sides; right alignment lines it up over the button column.
        titleLable_.setFrame(CGRect.make(28, scrollView_.frame().origin.y - 25, view().bounds().size.width-56, 25));
        view().addSubview(titleLable_);

        // スライドイン
        performSelectorOnMainThread(new NSSelector() {
            @Override
            public void invoke() {
                startListAnimation();
            }
        },false, 0.05f);
    }

    /**
     * Moves each button up from the shared last-row position by its distance in rows, so button i
     * ends at row i; lower rows move less and finish sooner. With 4 buttons and scale 2, button 0
     * rises 240 pixels over 145 ms, and button 3 stays put over 100 ms. Only the translation
     * changes, so getTop keeps the last-row value and scrollViewTapAction adds the translation
     * back.
     */
    public void startListAnimation() {
        int durationPerRow = 15;
        for (int i = buttons_.size() - 1; i >= 0; i--) {
            int y = buttons_.size() - 1 - i;
            float py = y * 40 * UIScreen.mainScreen().scale();
            final UIAndroidButton button = buttons_.get(i);

            ViewPropertyAnimator displaying = button.animate()
                   .translationY(-py)
                   .setDuration((100 + y * durationPerRow));
            displaying.setInterpolator(new DecelerateInterpolator());
            displaying.start();
        }
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();
    }

    /**
     * Dismisses with animation through the parent controller; this is the target of the recognizer
     * on the root view.
     */
    public void tapAction(UIGestureRecognizer gestureRecognizer) {
        parentViewController().dismissViewController(true, null);
    }

    /**
     * Scales the point from points to pixels and shifts it by the rectangle's origin. The point is
     * inside when it lies within 0 to width - 1 and 0 to height - 1. For example, a 400 by 80
     * rectangle at (160, 0) with scale 2 contains the point (100, 20), which becomes (200, 40) and
     * then (40, 40).
     */
    public boolean pointInside(CGPoint point, CGRect bounds)
    {

        float x = point.x * UIScreen.mainScreen().scale();
        float y = point.y * UIScreen.mainScreen().scale();

        x = x - bounds.origin.x;
        y = y - bounds.origin.y;


        if ((x < 0) ||
                (y < 0)||
                (x > bounds.size.width - 1) ||
                (y > bounds.size.height - 1)) {
            return false;
        }

        return true;
    }

    public void scrollViewTapAction(UIGestureRecognizer gestureRecognizer) {
        UITapGestureRecognizer tapGestureRecognizer = (UITapGestureRecognizer)gestureRecognizer;
        UITouch touch = tapGestureRecognizer.touch();
        if (touch != null) {
            // Adding the scroll offset compares the point against positions in the scrolled
            // content rather than the visible area.
            CGPoint point = touch.locationInView(scrollView_);
            point.y = point.y + scrollView_.scrollY();
            // Stays true unless the touch lands on a button; a tap on a button is handled by that
            // button's own target, sectionButtonTapped.
            boolean shouldDismiss = true;
            for (Button button : buttons_) {
                int left = button.getLeft();
                int right = button.getRight();
                // The slide-in leaves each button moved by its translation, not by its layout.
                int top = button.getTop() + (int) button.getTranslationY();
                int bottom = button.getBottom() + (int) button.getTranslationY();
                CGRect buttonFrame = CGRect.make(left, top, right - left, bottom - top);
                if (pointInside(point, buttonFrame)) {
                    shouldDismiss = false;
                    break;
                }
            }
            if (shouldDismiss) {
                parentViewController().dismissViewController(true, null);
            }
        }
    }

    /**
     * Relies on the tag set in loadView; with no delegate set, the tap has no effect.
     */
    public void sectionButtonTapped(UIAndroidButton button) {
        Integer tag = (Integer)button.getTag();
        Section section = (Section)items_.objectAtIndex(tag);
        if (delegate_ != null) {
            delegate_.l2JumbViewControllerDidTapSectionButton(this, section);
        }
    }
}
