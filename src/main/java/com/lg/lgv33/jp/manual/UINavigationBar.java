package com.lg.lgv33.jp.manual;

/**
 * An empty class that navigation classes use only as a field type.
 */
public class UINavigationBar {
	
}
