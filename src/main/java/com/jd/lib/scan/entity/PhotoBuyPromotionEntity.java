/*
 * Holds a ware's promotion tags and a client-filled tracking list of tag types, which starts out
 * empty rather than null.
 */
package com.jd.lib.scan.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion of a ware (JSON wareCollection[].promotion). mdData is filled on the client with the
 * types of the tags that fit on screen, for tracking.
 */
public class PhotoBuyPromotionEntity {
    public List<PromotionTagEntity> data;
    public List<String> mdData = new ArrayList<>();
}
