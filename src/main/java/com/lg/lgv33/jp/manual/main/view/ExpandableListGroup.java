/*
 * A MenuModel that also holds a mutable list of child MenuModel entries, which starts empty.
 * setChildren stores the given list itself, so addChild and children() then act on the caller's
 * list.
 */
package com.lg.lgv33.jp.manual.main.view;

import com.lg.lgv33.jp.manual.model.MenuModel;

import java.util.ArrayList;

public class ExpandableListGroup extends MenuModel {

	private ArrayList<MenuModel> children_;
	
	public ExpandableListGroup(int primaryKey, int parent, int position,
			int hierarchy, String title, String phonetic, String indexer,
			boolean hasContents, boolean hasChild, String contentsId,
			int databaseType) {
		super(primaryKey, parent, position, hierarchy, title, phonetic, indexer, hasContents,
				hasChild, contentsId, databaseType);

		this.children_ = new ArrayList<MenuModel>();
	}

	public void setChildren(ArrayList<MenuModel> children) {
		this.children_ = children;
	}
	
	public ArrayList<MenuModel> children() {
		return this.children_;
	}
	
	public void addChild(MenuModel model) {
		this.children_.add(model);
	}
}
