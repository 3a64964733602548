/*
 * Carries the banner row's display strings and click jump; as a PhotoBuyProductEntity subclass it
 * travels in the same list as the wares.
 */
package com.jd.lib.scan.entity;

import com.weltetia.common.entity.JumpEntity;

/**
 * The banner row of the result list (JSON bannerInfo): a background, a picture, three lines of
 * text, a "more" text and the jump run on a click. It is a list row like the wares, so it extends
 * PhotoBuyProductEntity and is marked with isBannerEntity.
 */
public class PhotoBuyBannerEntity extends PhotoBuyProductEntity {
    public String bottomPicUrl;
    public String picUrl;
    public String firstLineWord;
    public String secondLineWord;
    public String thirdLineWord;
    public String textMore;
    public JumpEntity bannerJump;
}
