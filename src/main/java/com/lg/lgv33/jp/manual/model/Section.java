/*
 * Titled entry that carries either a string id or an integer position, depending on the
 * constructor used; the unused one stays null or 0.
 */
package com.lg.lgv33.jp.manual.model;

import com.lg.lgv33.jp.manual.NSObject;

public class Section extends NSObject {

	private String title_;
	private String id_;
	private int position_;
	
	public Section(String title, String id) {
		super();
		this.title_ = title;
		this.id_ = id;
	}
	
	public Section(String title, int position) {
		super();
		this.title_ = title;
		this.id_ = null;
		this.position_ = position;
	}

	public String title() { return title_; }
	public String id() { return id_; }
	public int position() { return position_; }
	
}
