/*
 * Pairs a matched page with its body text, in which the search words are highlighted; chapter()
 * reads the page's chapter, which SearchManager uses to group results.
 */
package com.lg.lgv33.jp.manual.model;

import android.text.SpannableString;

import com.lg.lgv33.jp.manual.NSObject;

public class SearchModel extends NSObject {

	private PageInterface page_;
	private SpannableString colorUpText_;
	
	public SearchModel(PageInterface page, SpannableString colorUpText) {
		super();
		this.page_ = page;
		this.colorUpText_ = colorUpText;
	}

	public PageInterface page() { return page_; }
	public SpannableString getColorUpText() { return colorUpText_; }
	public String chapter() { return page_.chapter(); }
	
}
