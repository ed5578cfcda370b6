/*
 * Wraps a single-line Android EditText in a UIView's glue view. Its layout size follows the view's
 * bounds whenever the frame is set or subviews are laid out. Pressing Enter hides the soft
 * keyboard and notifies the delegate, and the search return type sets the keyboard's action to
 * search.
 */
package com.lg.lgv33.jp.manual.android;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIImage;
import com.lg.lgv33.jp.manual.UIReturnKeyType;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;

public class UIAndroidEditText extends UIView {
	private EditText editText_;
	private Delegate delegate_;
	
	public UIAndroidEditText(CGRect frame) {
		super(frame);
		editText_ = new EditText(MainActivity.context());
		editText_.setSingleLine();
		editText_.setLines(1);
		editText_.setLayoutParams(new GlueView.LayoutParams(bounds()));
		
		this.glueView().addView(editText_);
	}
	
	public void setReturnKeyType(UIReturnKeyType type) {
		// Any other return type leaves the keyboard action options unchanged.
		if(type == UIReturnKeyType.UIReturnKeySearch) {
			editText_.setImeActionLabel("Search", EditorInfo.IME_ACTION_SEARCH);
			editText_.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		}
	}
	
	/**
	 * The key listener is installed only here, so Enter is not intercepted until a delegate is
	 * set; it reads delegate_ on each key, so setting a null delegate later still hides the
	 * keyboard and consumes Enter.
	 */
	public void setDelegate(final Delegate delegate) {
		this.delegate_ = delegate;
		editText_.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the down event of Enter is acted on; the matching up event returns false.
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if(delegate_ != null) {
						delegate_.editTextShouldReturn(UIAndroidEditText.this);
					}
					handled = true;
				}
				return handled;
			}});
	}
	
	public static interface Delegate {
		public abstract void editTextShouldReturn(UIAndroidEditText editText) ;
	}
	
	public void setRightImage(UIImage image) {
		editText_.setCompoundDrawablesWithIntrinsicBounds(null, null, image.drawble(), null);
	}
	
	public void setFrame(CGRect frame) {
		super.setFrame(frame);
		// editText_ is null until the constructor assigns it, so a call made before then only
		// updates the frame.
		if(editText_ != null) {
			editText_.setLayoutParams(new GlueView.LayoutParams(bounds()));
		}
	}
	
	public void layoutSubviews() {
		super.layoutSubviews();
		if(editText_ != null) {
			editText_.setLayoutParams(new GlueView.LayoutParams(bounds()));
		}
	}
	
	public void setBackgroundImage(UIImage image) {
		super.setBackgroundColor(UIColor.clearColor());
	}
	
	public void setText(String string) {
		this.editText_.setText(string);
	}
	
	public String text() {
		return this.editText_.getText().toString();
	}
	
}
