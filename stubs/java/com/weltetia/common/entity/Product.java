// Stand-in for the host app's product: built from the ware objects of a lookup answer, with the
// keys wareId, wareName, adWord, jdPrice and imageUrl.
package com.weltetia.common.entity;

import com.jd.framework.json.JDJSONArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String adWord;
    private String jdPrice;
    private String imageUrl;

    Product(JSONObject json) {
        if (json.has("wareId")) {
            try {
                id = Long.valueOf(json.optString("wareId"));
            } catch (NumberFormatException e) {
                // not a ware id: left null
            }
        }
        name = json.optString("wareName", null);
        adWord = json.optString("adWord", null);
        jdPrice = json.optString("jdPrice", null);
        imageUrl = json.optString("imageUrl", null);
    }

    /** The products of a ware array (null for a null array); the type says which list it is. */
    public static ArrayList<Product> toList(JDJSONArray array, int type) {
        return array == null ? null : toList(array.toString());
    }

    private static ArrayList<Product> toList(String json) {
        ArrayList<Product> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(new Product(object));
                }
            }
        } catch (JSONException e) {
            // not an array: no products
        }
        return list;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdWord() {
        return adWord;
    }

    public String getJdPrice() {
        return jdPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
