/*
 * Declares an empty class with no fields or methods.
 */
package com.lg.lgv33.jp.manual;

public class UITableView {
}
