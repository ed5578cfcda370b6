/*
 * Names the three contents XML sources that ContentsXmlParser maps to assets.
 */
package com.lg.lgv33.jp.manual.manager;

public enum ContentsXmlType {
    Menu,
    Index,
    Task,
    ;
}
