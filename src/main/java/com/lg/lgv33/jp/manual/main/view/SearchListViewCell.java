/*
 * Search result row cell that holds references to its title and description TextViews; both stay
 * null until a caller sets them, and the class adds no drawing of its own.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SearchListViewCell extends ListViewCell {

	private TextView titleView_;
	private TextView descriptionView_;

	public SearchListViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView getTitleView() {
		return titleView_;
	}

	public void setTitleView(TextView titleView_) {
		this.titleView_ = titleView_;
	}

	public TextView getDescriptionView() {
		return descriptionView_;
	}

	public void setDescriptionView(TextView descriptionView_) {
		this.descriptionView_ = descriptionView_;
	}
}
