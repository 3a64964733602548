/*
 * Holds a capture tab's red-dot mark: the tab id and the mark's image url.
 */
package com.jd.lib.scan.entity;

/**
 * Red-dot mark of a capture tab, from a "head" object of the scanHome reply: its id and the image
 * url of the mark.
 */
public class TabRedEntity {
    public String id;
    public String img;
}
