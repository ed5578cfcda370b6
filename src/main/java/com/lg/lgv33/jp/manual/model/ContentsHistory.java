/*
 * Records a visited contents URL, a vertical offset y saved with it, and whether the visit came
 * through an internal link.
 */
package com.lg.lgv33.jp.manual.model;

public class ContentsHistory {

	private String url_;
	private float y_;
	private boolean isInternalLink_;

	public ContentsHistory(String url, float y, boolean isInternalLink) {
		super();
		this.url_ = url;
		this.y_ = y;
		this.isInternalLink_ = isInternalLink;
	}

	public String url() { return url_; }
	public float y() { return y_; }
	public boolean isInternalLink() { return isInternalLink_; }

}
