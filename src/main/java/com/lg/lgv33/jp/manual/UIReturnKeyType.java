/*
 * Return key styles offered: Done and Search.
 */
package com.lg.lgv33.jp.manual;

public enum UIReturnKeyType {
    UIReturnKeyDone,
    UIReturnKeySearch,
}
