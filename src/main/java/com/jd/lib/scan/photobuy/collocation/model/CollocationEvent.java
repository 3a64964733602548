package com.jd.lib.scan.photobuy.collocation.model;

import com.weltetia.cleanmvp.common.BaseEvent;

import java.util.List;

/**
 * 商品搭配event
 */
public final class CollocationEvent extends BaseEvent {
    /**
     * The no-argument and tag-only constructors leave entities and sku null.
     */
    public CollocationEvent() {
    }

    public CollocationEvent(String tag) {
        super(tag);
    }

    /**
     * Pairs the loaded list with the sku it belongs to.
     */
    public CollocationEvent(String tag, List<CollocationEntity> entities, String sku) {
        super(tag);
        this.entities = entities;
        this.sku = sku;
    }

    /**
     * 商品搭配
     */
    public List<CollocationEntity> entities;
    public String sku;// 商品sku
}
