/*
 * Holds a main body box as four coordinate strings with plain accessors, and renders it as
 * "left,top|right,bottom" text.
 */
package com.jd.lib.scan.entity;

/**
 * A main body box in image pixels (JSON mainBodyRectangle, mainBodyRectangleList[]).
 */
public class PhotoBuyMainBodyRectangleEntity {
    private String left;
    private String top;
    private String right;
    private String bottom;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    /**
     * "left,top|right,bottom", for example "10,20|300,400": the form the rectangle is sent and
     * parsed in.
     */
    @Override
    public String toString() {
        // The fields are joined exactly as stored, so an unset side prints as "null", e.g.
        // "10,20|null,400".
        return left + "," + top + "|" + right + "," + bottom;
    }
}
