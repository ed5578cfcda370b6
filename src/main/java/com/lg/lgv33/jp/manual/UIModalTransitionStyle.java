package com.lg.lgv33.jp.manual;

/**
 * Names two modal transition styles with no behaviour attached.
 */
public enum UIModalTransitionStyle {
    CoverVertical,
    CrossDissolve
};
