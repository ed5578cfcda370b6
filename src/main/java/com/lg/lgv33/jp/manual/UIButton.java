/*
 * Button made of a full-size image view with a centered title label over it, keeping separate
 * images for the normal, highlighted and disabled states. setImage and setBackgroundImage only
 * store the highlighted and disabled images; setHighlighted and setEnabled, reached from
 * UIControl's touch handling or from callers, swap the stored images onto the view. When
 * showsTouchWhenHighlighted is on, highlighting overlays a flash image centered on the button, and
 * un-highlighting fades it out over 200 ms.
 */
package com.lg.lgv33.jp.manual;

import android.animation.Animator;
import android.os.Handler;
import android.view.ViewPropertyAnimator;

public class UIButton extends UIControl {
    static final String TAG = "UIButton";

    private UIImageView imageView_;
    private UILabel titlelLabel_;
    private UIImageView highlightView_;
    private UIImage image_;
    private UIImage highlightImage_;
    private UIImage disabledImage_;
    private UIImage backgroundImage_;
    private UIImage highlightBackgroundImage_;
    private UIImage disabledBackgroundImage_;
    private boolean showsTouchWhenHighlighted_ = false;

    public UIButton(CGRect frame) {
        super(frame);

        float padding = 0f;

        // With zero padding the image view fills the bounds; the label is added after it so it
        // draws on top.
        this.imageView_ = new UIImageView(CGRect.make(padding, padding, this.bounds().size.width - (padding*2f), this.bounds().size.height - (padding*2f)));
        this.titlelLabel_ = new UILabel(this.bounds());

        this.titlelLabel_.setTextAlignment(UITextAlignment.Center);
        this.titlelLabel_.setLineBreakMode(NSLineBreakMode.TruncatingTail);
        this.titlelLabel_.setUserInteractionEnabled(false);

        this.addSubview(this.imageView_);
        this.addSubview(this.titlelLabel_);
    }

    public UILabel titlelLabel() {
        return this.titlelLabel_;
    }

    /**
     * Insets the image view on every side from the current bounds, e.g. padding 5 on a 100x40
     * button gives (5, 5, 90, 30).
     */
    public void setImageViewPadding(float padding) {
        this.imageView_.setFrame(CGRect.make(padding, padding, this.bounds().size.width - (padding * 2f), this.bounds().size.height - (padding*2f)));
    }

    public void setShowsTouchWhenHighlighted(boolean show) {
        this.showsTouchWhenHighlighted_ = show;
    }

    /**
     * Only a Normal image is shown at once, and a null one is stored without clearing the shown
     * background; the other states take effect when setHighlighted or setEnabled runs. States
     * other than Normal, Highlighted and Disabled are ignored.
     */
    public void setBackgroundImage(UIImage image, UIControlState state) {
        if (state == UIControlState.Normal) {
            this.backgroundImage_ = image;

            if (image != null) {
                this.setBackgroundImage(image);
            }
        } else if (state == UIControlState.Highlighted) {
            this.highlightBackgroundImage_ = image;
        } else if (state == UIControlState.Disabled) {
            this.disabledBackgroundImage_ = image;
        }
    }

    public void setImage(UIImage image, UIControlState state) {
        if (state == UIControlState.Normal) {
            // The reference comparison skips reassigning the same image; a null Normal image is
            // stored but leaves the image view's current picture.
            if (this.image_ != image) {
                this.image_ = image;
                if (image != null) {
                    imageView_.setImage(image);
                }
            }
        } else if (state == UIControlState.Highlighted) {
            if (this.highlightImage_ != image) {
                this.highlightImage_ = image;
            }
        } else if (state == UIControlState.Disabled) {
            if (this.disabledImage_ != image) {
                this.disabledImage_ = image;
            }
        }
    }

    private void showHighlightedView() {
        // The flash view is built once, sized to its drawable, and reused.
        if (this.highlightView_ == null) {
            // 点滅用のImageViewを生成。
            UIImage flashImage = new UIImage(R.drawable.uibutton_flash);
            this.highlightView_ = new UIImageView(CGRect.make(0, 0, flashImage.width(),  flashImage.height()));
            this.highlightView_.setBackgroundColor(UIColor.clearColor());
            this.highlightView_.setImage(flashImage);
        }

        // Skipped when already attached, so repeated highlights add only one overlay.
        if (this.highlightView_.superview() == null) {
            // 重ねるViewをボタンの中心に合わせる
            UIView superView = this.superview();
            CGPoint superOrigin = new CGPoint(0, 0);
            if (superView != null) {
                superOrigin = superView.frame().origin;
            }
            // Sums the superview's origin, the button's origin and a centering offset: a 100x40
            // button at (10, 20), superview origin (0, 50) and a 60x60 flash give x = 0+10+(50-30)
            // = 30 and y = 50+20+(20-30) = 60.
            float x = superOrigin.x + this.frame().origin.x + ((this.bounds().size.width / 2f) - (this.highlightView_.bounds().size.width / 2f));
            float y = superOrigin.y + this.frame().origin.y + ((this.bounds().size.height / 2f) - (this.highlightView_.bounds().size.height / 2f));

            // 一番最前面に描画する
            this.highlightView_.addSubViewGlobal(x, y);
        }
    }

    private void hideHighlightedView() {
        // The fade runs only when a flash view exists and its glue view reports no animation.
        if (highlightView_ != null && highlightView_.glueView().getAnimation() == null) { // 消すものがある
            ViewPropertyAnimator animator;
            animator = this.highlightView_.glueView().animate().alpha(0f);
            animator.setDuration(200);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Removal is posted rather than run inside the listener, and alpha goes back
                    // to 1 so the next showHighlightedView is visible.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            highlightView_.removeFromSuperView();
                            highlightView_.glueView().setAlpha(1.0f);
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }

    public void setHighlighted(boolean value) {
        super.setHighlighted(value);

        if (value) { // ハイライトにする
            // Highlighted images replace the shown ones only when set; otherwise the current
            // images stay.
            if (this.highlightBackgroundImage_ != null) {
                this.setBackgroundImage(this.highlightBackgroundImage_);
            }
            if (this.highlightImage_ != null) {
                this.imageView_.setImage(this.highlightImage_);
            }
            if (this.showsTouchWhenHighlighted_) {
                this.showHighlightedView();
            }
        } else { // ハイライトを解除する
            // Un-highlighting restores the normal images, clearing them to null when none were
            // stored.
            if (this.backgroundImage_ != null) {
                this.setBackgroundImage(this.backgroundImage_);
            } else {
                this.setBackgroundImage(null);
            }

            if (this.image_ != null) {
                this.imageView_.setImage(this.image_);
            } else {
                this.imageView_.setImage(null);
            }

            if (this.showsTouchWhenHighlighted_) {
                this.hideHighlightedView();
            }
        }
    }

    public void setEnabled(boolean value) {
        // The super call runs first because UIControl.setEnabled(false) calls
        // setHighlighted(false), which restores the normal images; the disabled images below then
        // replace them.
        super.setEnabled(value);

        // Re-enabling restores only normal images that were set; when one is missing, the disabled
        // image stays shown.
        if (value) { // 無効 -> 有効にする
            if (this.image_ != null) {
                this.imageView_.setImage(this.image_);
            }
            if (this.backgroundImage_ != null) {
                this.setBackgroundImage(this.backgroundImage_);
            }
        } else { // 有効 -> 無効にする
            if (this.disabledImage_ != null) {
                this.imageView_.setImage(this.disabledImage_);
            }
            if (this.disabledBackgroundImage_ != null) {
                this.setBackgroundImage(this.disabledBackgroundImage_);
            }
        }
    }

    public void setSelected(boolean value) {
        super.setSelected(value);
    }

    public void layoutSubviews() {
        super.layoutSubviews();

        this.titlelLabel_.sizeToFit();
        // Keeps a margin of 10 on each side: on a 100-wide button a 95-wide label shrinks to 80,
        // then is centered at (50, height/2).
        if (this.bounds().size.width - 20f < this.titlelLabel_.bounds().size.width) {
            this.titlelLabel_.setFrame(CGRect.make(0, 0, this.bounds().size.width - 20f, this.titlelLabel_.bounds().size.height));
        }
        this.titlelLabel_.setCenter(new CGPoint(this.bounds().size.width / 2f, this.bounds().size.height / 2f));
    }

}
