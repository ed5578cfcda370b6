/*
 * Immutable pair of row and section indexes.
 */
package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：NSIndexPath
 *
 */
public class NSIndexPath extends NSObject {
	
	private int section_;
	private int row_;
	
	/**
	 * The row comes first here, even though section is the first field.
	 */
	public NSIndexPath(int row, int section) {
		section_ = section;
		row_ = row;
	}
	
	public int row() {
		return row_;
	}
	
	public int section() {
		return section_;
	}
	
}
