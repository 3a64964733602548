/*
 * Adds the recognised label to a main body box. getMainBodyRectangleString returns the same text
 * as toString, so the label never appears in it.
 */
package com.jd.lib.scan.entity;

/**
 * A main body box with the label of what it shows (JSON multi_main_body_coordinates[]).
 */
public class PhotoBuyMainBodyRectangleWithLabelEntity extends PhotoBuyMainBodyRectangleEntity {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * "left,top|right,bottom".
     */
    public String getMainBodyRectangleString() {
        return toString();
    }
}
