/*
 * Plain stack of page histories that accepts any entry, null included. pop and peek on an empty
 * stack throw EmptyStackException, so check isEmpty first.
 */
package com.lg.lgv33.jp.manual.manager;

import com.lg.lgv33.jp.manual.model.ContentsHistory;

import java.util.Stack;

public class PageHistoryManager {
	private Stack<ContentsHistory> histories_;
	
	public PageHistoryManager() {
		histories_ = new Stack<ContentsHistory>();
	}
	
	public void pushHistory(ContentsHistory history) {
		histories_.push(history);
	}
	
	public ContentsHistory popHistry() {
		return histories_.pop();
	}
	
	public boolean isEmpty() {
		return histories_.isEmpty();
	}
	
	public ContentsHistory peekHistory() {
		return histories_.peek();
	}
	
	public void clearHistory() {
		histories_.clear();
	}
}
