/*
 * Header row cell for search results that only holds a reference to its title TextView, which
 * callers set and read.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SearchHeaderListViewCell extends ListViewCell {

	private TextView titleView_;

	public SearchHeaderListViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView getTitleView() {
		return titleView_;
	}

	public void setTitleView(TextView titleView_) {
		this.titleView_ = titleView_;
	}
}
