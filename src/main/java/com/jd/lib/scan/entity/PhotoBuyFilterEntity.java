/*
 * Builds and holds the filter groups of one category page. The convert methods turn server maps
 * into chip lists, addFilter and addSelectedFilter register them by type code, and the getters
 * turn them back into request parameters. filterList, filterSelectedList and nameSparseArray share
 * the same type codes. The selected items are shared by reference with the filter view, which
 * writes picks into them. Group order comes only from the order of addFilter calls.
 */
package com.jd.lib.scan.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter groups of one category page, built on the client from PhotoBuyMainCategoryEntity.
 * Type codes: 1 cat3, 2 style, 3 brand, 4 sex. The insertion order of filterList decides the top
 * row (its first group) and the order of the panel sections.
 */
public class PhotoBuyFilterEntity {

    /**
     * A later put for a type already present replaces its list but keeps its original position.
     */
    public Map<Integer, List<PhotoBuyFilterItemEntity>> filterList = new LinkedHashMap<>();
    /**
     * Holds one entry per type passed to addSelectedFilter, even for a type that has no group in
     * filterList.
     */
    public Map<Integer, PhotoBuyFilterItemEntity> filterSelectedList = new LinkedHashMap<>();
    /**
     * The group names by type. Its positions follow filterList, so position 0 is the top row's
     * group, as the filter view's reset expects.
     */
    public SparseArray<String> nameSparseArray = new SparseArray<String>() {
        // Positions come from filterList rather than from the names put here, so position i is the
        // i-th group added by addFilter.
        @Override
        public int size() {
            return filterList.size();
        }

        @Override
        public int keyAt(int index) {
            // Copies the key set on every call: with brand (3) added before cat3 (1), keyAt(1)
            // returns 1. An index past the last group throws IndexOutOfBoundsException.
            return new ArrayList<>(filterList.keySet()).get(index);
        }
    };

    /**
     * Number of groups that have choices.
     */
    public int getSize() {
        return filterList.size();
    }

    /**
     * A null or empty list adds no group, so a type without choices never takes the top row.
     */
    public void addFilter(int type, List<PhotoBuyFilterItemEntity> items) {
        if (items != null && items.size() > 0) {
            filterList.put(type, items);
        }
    }

    /**
     * The item is kept by reference. Without one the group starts on "All" (index "0"), because
     * the filter view reads and writes the selected item of every group.
     */
    public void addSelectedFilter(int type, PhotoBuyFilterItemEntity item) {
        filterSelectedList.put(type, item != null ? item : new PhotoBuyFilterItemEntity("0", ""));
    }

    public void addFilterName(int type, String name) {
        nameSparseArray.put(type, name);
    }

    // 服务端每个筛选项是一个对象，如 {"cat3Id":"1342","cat3Name":"T恤"}
    public List<PhotoBuyFilterItemEntity> convertCat3(List<Map<String, Object>> list) {
        return convert(list, "cat3Id", "cat3Name");
    }

    public List<PhotoBuyFilterItemEntity> convertStyle(List<Map<String, Object>> list) {
        return convert(list, "styleId", "styleName");
    }

    public List<PhotoBuyFilterItemEntity> convertBrand(List<Map<String, Object>> list) {
        return convert(list, "brandId", "brandName");
    }

    public List<PhotoBuyFilterItemEntity> convertSex(List<Map<String, Object>> list) {
        return convert(list, "sexId", "sexName");
    }

    /**
     * Returns a new mutable list (the filter view inserts and removes its "All" chip). Entries
     * without an id are skipped.
     */
    private static List<PhotoBuyFilterItemEntity> convert(List<Map<String, Object>> list, String idKey, String nameKey) {
        List<PhotoBuyFilterItemEntity> items = new ArrayList<>();
        if (list != null) {
            for (Map<String, Object> item : list) {
                // An entry with a null id is dropped, and a null name becomes "" instead of the
                // text "null".
                if (item != null && item.get(idKey) != null) {
                    Object name = item.get(nameKey);
                    items.add(new PhotoBuyFilterItemEntity(String.valueOf(item.get(idKey)), name == null ? "" : String.valueOf(name)));
                }
            }
        }
        return items;
    }

    /**
     * The ids of a type's choices joined by ",", e.g. "1342,1349"; "" for a type without a group.
     */
    public String getFilterListByType(int type) {
        StringBuilder sb = new StringBuilder();
        List<PhotoBuyFilterItemEntity> items = filterList.get(type);
        if (items != null) {
            for (PhotoBuyFilterItemEntity item : items) {
                // Empty or null ids are left out, and a comma is written only after an earlier id,
                // so ids 1342, "" and 1349 give "1342,1349".
                if (!TextUtils.isEmpty(item.index)) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(item.index);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The selected id of a type ("0" for "All"), or "" when the type has no selection.
     */
    public String getFilterSelectedByType(int type) {
        PhotoBuyFilterItemEntity item = filterSelectedList.get(type);
        // A selection whose index is null also reads as "", the same as having no selection.
        return item == null || item.index == null ? "" : item.index;
    }
}
