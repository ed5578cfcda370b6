/*
 * Android button that imitates per-state appearance. Background, title and title colour are stored
 * separately for the normal and highlighted states. A touch down swaps in the highlighted values,
 * and up or cancel restores the normal ones. A click invokes each registered target and selector
 * message.
 */
package com.lg.lgv33.jp.manual.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.ObjcMsg;
import com.lg.lgv33.jp.manual.UIColor;
import com.lg.lgv33.jp.manual.UIControlState;
import com.lg.lgv33.jp.manual.UIImage;

import java.util.HashSet;
import java.util.Iterator;

public class UIAndroidButton extends Button implements View.OnTouchListener,View.OnClickListener {
	/**
	 * Created on the first addTarget. As a HashSet it gives no invocation order, and a message
	 * equal to one already added is kept only once.
	 */
	private HashSet<ObjcMsg> selectors_;
	private UIImage backgroundImage_;
	private UIImage highlightBackgroundImage_;
	private String title_;
	private String highlightTitle_;
	private UIColor titleColor_;
	private UIColor highlightTitleColor_;
	
	public UIAndroidButton(Context context) {
		super(context);
		setOnTouchListener(this);
		setOnClickListener(this);
	}
	
	/**
	 * UIControlEventValueChangedなど、UIControlEventは複数はサポートしていません!!
	 */
	public void addTarget(NSObject target, String selector) {
		if(selectors_ == null) {
			selectors_ = new HashSet<ObjcMsg>();
		}
		// onClick later invokes the message with this button.
		selectors_.add(new ObjcMsg(target,selector,UIAndroidButton.class));
	}

	public void setBackgroundImage(UIImage image, UIControlState state) {
		// Only Normal and Highlighted are stored, and other states are ignored; a Normal value is
		// applied at once, while a null value leaves the current look as it is.
		if(state == UIControlState.Normal) {
			backgroundImage_ = image;
			if(image != null) {
				this.setBackgroundDrawable(image.drawble());
			}
		}else if(state == UIControlState.Highlighted) {
			highlightBackgroundImage_ = image;
		}
	}

	public void setTitle(String title, UIControlState state) {
		if(state == UIControlState.Normal) {
			title_ = title;
			if(title != null) {
				this.setText(title);
			}
		}else if(state == UIControlState.Highlighted) {
			highlightTitle_ = title;
		}
	}

	public void setTitleColor(UIColor color, UIControlState state) {
		if(state == UIControlState.Normal) {
			this.titleColor_ = color;
			if(color != null) {
				this.setTextColor(color.color());
			}
		}else if(state == UIControlState.Highlighted) {
			highlightTitleColor_ = color;
		}
	}
	
	public void setHighlighted(boolean highlighted) {
		// Any null value keeps what is currently shown, so a button with only a highlighted image
		// keeps its normal title while pressed.
		if(highlighted) {
			if(highlightBackgroundImage_ != null) {
				this.setBackgroundDrawable(highlightBackgroundImage_.drawble());
			}
			if(highlightTitleColor_ != null) {
				this.setTextColor(highlightTitleColor_.color());
			}
			if(highlightTitle_ != null) {
				this.setText(highlightTitle_);
			}
		}else {
			if(backgroundImage_ != null) {
				this.setBackgroundDrawable(backgroundImage_.drawble());
			}
			if(titleColor_ != null) {
				this.setTextColor(titleColor_.color());
			}
			if(title_ != null) {
				this.setText(title_);
			}
		}
	}
	
	public boolean onTouch(View view, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.setHighlighted(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.setHighlighted(false);
			break;
		default:
			break;
		}
		// Returning false lets the Button handle the event too, which is what still produces the
		// onClick call.
		return false;
	}

	public void onClick(View v) {
		if(selectors_ != null) {
			Iterator<ObjcMsg> itr = selectors_.iterator();
			while (itr.hasNext()) {
				ObjcMsg objMsg = itr.next();
				objMsg.invoke(this);
			}
		}
	}

}
