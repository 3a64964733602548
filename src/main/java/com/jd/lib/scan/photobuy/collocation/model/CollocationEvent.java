package com.jd.lib.scan.photobuy.collocation.model;

import com.weltetia.cleanmvp.common.BaseEvent;

import java.util.List;

/**
 * 商品搭配event
 */
public final class CollocationEvent extends BaseEvent {
    /**
     * The no-argument and tag-only constructors leave entities and sex null.
     */
    public CollocationEvent() {
    }

    public CollocationEvent(String tag) {
        super(tag);
    }

    /**
     * Pairs the loaded list with the sex the collocation is for.
     */
    public CollocationEvent(String tag, List<CollocationEntity> entities, String sex) {
        super(tag);
        this.entities = entities;
        this.sex = sex;
    }

    /**
     * 商品搭配
     */
    public List<CollocationEntity> entities;
    public String sex;// 搭配的性别
}
