/*
 * Holds one promotion tag's type text, price text and label style code as plain strings.
 */
package com.jd.lib.scan.entity;

/**
 * One promotion tag of a ware: its type text ("plus" is the member price), the price that goes
 * with it and the label style ("2" is orange, anything else red).
 */
public class PromotionTagEntity {
    public String promotionType;
    public String promotionPrice;
    public String labelType;
}
