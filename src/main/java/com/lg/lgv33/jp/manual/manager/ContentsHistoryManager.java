/*
 * Back-navigation stack of contents histories; pushHistory never stores an entry whose url() is
 * null. pop and peek on an empty stack throw EmptyStackException, so callers check isEmpty first.
 */
package com.lg.lgv33.jp.manual.manager;

import com.lg.lgv33.jp.manual.model.ContentsHistory;

import java.util.Stack;

public class ContentsHistoryManager {
  private Stack<ContentsHistory> histories_;

  public ContentsHistoryManager() {
    histories_ = new Stack<ContentsHistory>();
  }

  public void pushHistory(ContentsHistory history) {
    if (history.url() != null) {
      histories_.push(history);
    }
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
