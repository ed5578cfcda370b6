/*
 * A LinearLayout that carries a string identifier which callers set and read. Its only constructor
 * takes a Context and AttributeSet, the form used when inflating from XML.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ListViewCell extends LinearLayout {

	protected String identifer_;

	public ListViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public String getIdentifer() {
		return this.identifer_;
	}
	
	public void setIdentifer(String identifer) {
		this.identifer_ = identifer;
	}
}
