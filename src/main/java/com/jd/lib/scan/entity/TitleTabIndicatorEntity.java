/*
 * Holds one title tab's index, measured width and centre x as plain public ints.
 */
package com.jd.lib.scan.entity;

/**
 * Position data of one title tab: its index, measured width and on-screen centre x in px.
 */
public class TitleTabIndicatorEntity {
    public int currentIndex;
    public int currentTabWidth;
    public int tabCenterX;
}
