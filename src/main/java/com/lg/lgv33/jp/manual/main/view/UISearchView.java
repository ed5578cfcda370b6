/*
 * Hosts a SearchView inflated from a layout and sized to this view's bounds in scaled pixels. It
 * acts as the SearchView's delegate, passing its callbacks on to its own Delegate with the search
 * adapter's current words added. It also gives the inner voice button a touch highlight: an image
 * added three superviews up on press, then faded out and removed on release or cancel.
 * becomeFirstResponder passes focus down to whichever list the SearchView currently shows.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.animation.Animator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UIImageView;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;
import com.lg.lgv33.jp.manual.model.SearchModel;

import java.util.ArrayList;

public class UISearchView extends UIView implements SearchView.Delegate {
    private SearchView searchView_;

    private Delegate delegate_;

    public UISearchView(CGRect frame) {
        super(frame);

        searchView_ = (SearchView) MainActivity.mainActivity().
                getLayoutInflater().inflate(R.layout.view_search, null);
        // The layout params are in pixels, bounds times screen scale. setFrame repeats this so the
        // inner view follows frame changes.
        searchView_.setLayoutParams(new GlueView.LayoutParams(CGRect.make(
                0.0f, 0.0f,
                bounds().size.width * UIScreen.mainScreen().scale(),
                bounds().size.height * UIScreen.mainScreen().scale())));
        searchView_.setupViews();
        searchView_.setDelegate(this);
        this.glueView().addView(searchView_);

        UIImage voiceImage = new UIImage(R.drawable.uibutton_flash);
        // Fixed frame for the highlight, in the coordinates of the view it is added to on press.
        final UIImageView highlightView = new UIImageView(CGRect.make(326, 44, 72, 72));
        highlightView.setBackgroundColor(UIColor.clearColor());
        highlightView.setImage(voiceImage);
        searchView_.voiceButton().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The highlight is added three superviews up, so the voice button must sit
                        // at least that deep in the hierarchy while touched. A fade still running
                        // from the last release is stopped without its removal, at full alpha.
                        highlightView.glueView().animate().setListener(null).cancel();
                        highlightView.glueView().setAlpha(1);
                        superview().superview().superview().addSubview(highlightView);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release or cancel fades the highlight to alpha 0 over 200 ms. Only a
                        // fade that ends normally removes it, because a new press clears this
                        // listener before cancelling.
                        ViewPropertyAnimator animation = highlightView.glueView().animate().alpha(0);
                        animation.setDuration(200);
                        animation.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The removal and alpha reset are posted to run after the
                                // animation callback returns, which leaves the view at full alpha
                                // for the next press.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        highlightView.removeFromSuperView();
                                        highlightView.glueView().setAlpha(1);
                                    }
                                });
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });

                        animation.start();
                        break;

                    default:
                        break;
                }

                // Returning false leaves the touch unconsumed, so the voice button still handles
                // its own press and click.
                return false;
            }
        });
    }

    public void search(String words) {
        searchView_.search(words);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate_ = delegate;
    }

    @Override
    public void setFrame(CGRect frame) {
        super.setFrame(frame);
        searchView_.setLayoutParams(new GlueView.LayoutParams(CGRect.make(
                0.0f, 0.0f,
                bounds().size.width * UIScreen.mainScreen().scale(),
                bounds().size.height * UIScreen.mainScreen().scale())));
    }

    public int currentListViewType() {
        return searchView_.currentListViewType();
    }

    public void backAction() {
        searchView_.flickAction();
    }

    @Override
    public boolean becomeFirstResponder() {
        // Focus is requested from the outside in: the search view, its flipper, then the list for
        // the current type. Any other type returns false after the first two requests.
        super.becomeFirstResponder();

        searchView_.requestFocus();
        searchView_.flipper().requestFocus();
        // 1: history list, 2: search result list
        if (this.currentListViewType() == 1) {
            searchView_.historyView().requestFocus();
            return true;
        }
        else if (this.currentListViewType() == 2) {
            searchView_.searchView().requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Receives a picked search result together with the words it was found by, and each change of
     * list type.
     */
    public interface Delegate {
        void searchViewDidSelectSearchModel(SearchModel searchModel, ArrayList<String> keywords);
        void searchViewDidChangeListViewType(int type);
    }

    @Override
    public void searchViewDidSelectSearchModel(SearchModel searchModel) {
        if (delegate_ != null) {
            delegate_.searchViewDidSelectSearchModel(searchModel,
                    searchView_.searchAdapter().currentWords());
        }
    }

    @Override
    public void searchViewDidChangeListViewType(int type) {
        if (delegate_ != null) {
            delegate_.searchViewDidChangeListViewType(type);
        }
    }
}
