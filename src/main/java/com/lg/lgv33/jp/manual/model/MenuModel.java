/*
 * Holds one read-only menu entry. It records the entry's place in a tree (parent key, position
 * among siblings, depth), its display title with a phonetic reading and an index label, and
 * whether it opens a contents page by contentsId or has child entries. databaseType records which
 * source table the entry came from, using the constants below.
 */
package com.lg.lgv33.jp.manual.model;

import com.lg.lgv33.jp.manual.NSObject;

public class MenuModel extends NSObject {
	/**
	 * Type codes stored in databaseType_; 0 marks a table with no known type.
	 */
	public static final int kDatabaseTypeUnUse = 0;
	public static final int kDatabaseTypeMenu = 1;
	public static final int kDatabaseTypeIndex = 2;
	public static final int kDatabaseTypeTask = 3;
	public static final int kDatabaseTypeQa = 4;
	public static final int kDatabaseTypeSearch = 5;

	private final int primaryKey_;
	private final int parent_;
	private final int position_;
	private final int hierarchy_;
	private final String title_;
	private final String phonetic_;
	private final String indexer_;
	private final boolean hasContents_;
	private final boolean hasChild_;
	private final String contentsId_;
	private final int databaseType_;

	public MenuModel(int primaryKey, int parent, int position, int hierarchy, String title, String phonetic, String indexer, boolean hasContents, boolean hasChild, String contentsId, int databaseType) {
		super();
		this.primaryKey_ = primaryKey;
		this.parent_ = parent;
		this.position_ = position;
		this.hierarchy_ = hierarchy;
		this.title_ = title;
		this.phonetic_ = phonetic;
		this.indexer_ = indexer;
		this.hasContents_ = hasContents;
		this.hasChild_ = hasChild;
		this.contentsId_ = contentsId;
		this.databaseType_ = databaseType;
	}

	public int getPrimaryKey() { return primaryKey_; }
	public String getTitle() { return title_; }
	public String getPhonetic() { return phonetic_; }
	public String getIndexer() { return indexer_; }
	public boolean hasContents() { return hasContents_; }
	public String getContentsId() { return contentsId_; }
	public boolean hasChild() { return hasChild_; }
	public int getDatabaseType() { return databaseType_; }
	public int getPosition() { return position_; }
	public int getHierarchy() { return hierarchy_; }
	public int getParent() { return parent_; }
	
	/**
	 * Maps a table name to its type code by exact, case-sensitive match; any other name gives
	 * kDatabaseTypeUnUse, and no name maps to kDatabaseTypeSearch here. A null name throws, since
	 * equals is called on it.
	 */
	public static int databaseTypeForTableName(String tableName) {
		if (tableName.equals("menu")) {
			return kDatabaseTypeMenu;
		} else if (tableName.equals("index_menu")) {
			return kDatabaseTypeIndex;
		} else if (tableName.equals("task")) {
			return kDatabaseTypeTask;
		} else if (tableName.equals("qa")) {
			return kDatabaseTypeQa;
		} else {
			return kDatabaseTypeUnUse;
		}
	}
	
}
