package com.lg.lgv33.jp.manual;

/**
 * An empty interface used only as the type of the navigation controller's delegate field.
 */
public interface UINavigationControllerDelegate {

}
