/*
 * Holds one filter chip as a mutable id and label pair, so a shared selection can be overwritten
 * in place.
 */
package com.jd.lib.scan.entity;

/**
 * One filter chip. index is the id sent to the server ("0" is the "All" chip), name is its label.
 * The selected item of a group is shared by reference, so the tabs write a new pick into it.
 */
public class PhotoBuyFilterItemEntity {
    public String index;
    public String name;

    public PhotoBuyFilterItemEntity(String index, String name) {
        this.index = index;
        this.name = name;
    }
}
