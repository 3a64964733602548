// Part of the local backend that stands in for the shopping app's server: photo search
// (photoBuyQueryInfo, scanQueryInfo). The server's image recognition can't be had; a plain
// stand-in decides instead: a main body is the request's rectangle or the middle of the picture,
// and its outline (tall, wide, square) ranks the catalogue's categories. Uploaded pictures are
// kept by path (size and bytes), so a later query may name one by imgUrl and the image server
// (LocalServer.image) can hand it out. An answer also carries the chosen category's banner and its
// best sellers (by units sold).
package com.weltetia.backend;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

final class PhotoSearch {
    /** Upload path to picture size {width, height}. */
    private static final Map<String, int[]> UPLOADS = Collections.synchronizedMap(new HashMap<String, int[]>());
    /** Upload path to the picture as sent. */
    private static final Map<String, byte[]> PICTURES = Collections.synchronizedMap(new HashMap<String, byte[]>());

    /** How many best sellers an answer's rankList holds (two rows of the client's three). */
    private static final int RANKED = 6;

    private PhotoSearch() {
    }

    /** A main body: left, top, right, bottom in picture pixels, and what it shows. */
    private static final class Body {
        final int[] rect;
        final String label;

        Body(int[] rect, String label) {
            this.rect = rect;
            this.label = label == null || label.isEmpty() ? rank(rect).get(0).name : label;
        }

        JSONObject toJson() {
            JSONObject json = rectJson(rect);
            json.put("label", label);
            return json;
        }
    }

    /** Goods like the photo's: categories, filters, the chosen category's wares. */
    static JSONObject photoBuyQueryInfo(JSONObject params) throws LocalServer.Failure {
        Catalogue catalogue = Catalogue.get();
        String path = upload(params);
        int[] size = UPLOADS.get(path);
        boolean firstQuery = "1".equals(params.getString("isFirstQuery"));
        String trigger = params.getString("triggerQueryType");
        // a first query, a body reset (2) or a crop (5) looks at the picture again
        boolean newLook = firstQuery || "2".equals(trigger) || "5".equals(trigger);
        boolean userRectangle = "1".equals(params.getString("isUserRectangle"));
        List<Body> bodies = bodies(params.get("multi_main_body_coordinates"), size);
        // a first query finds the body itself (the request's rectangle is the whole picture then);
        // later ones look where the request's rectangle says
        int[] rect = firstQuery ? null : rect(params.getString("mainBodyRectangle"), size);
        if (rect == null) {
            rect = bodies.isEmpty() ? middle(size) : bodies.get(0).rect;
        }
        if (bodies.isEmpty()) {
            bodies.add(new Body(rect, null));
        }

        List<Catalogue.Category> categories = rank(rect);
        Catalogue.Category chosen = categories.get(0);
        if (!newLook) {
            categories = keepOrder(categories, params.getString("mainCategoryList"));
            Catalogue.Category asked = category(params.getString("mainCategoryId"));
            chosen = asked != null ? asked : categories.get(0);
        }

        // filters: the chosen values of a filter query, and a hot category (a cat3 of any category
        // of the answer's hot list: its goods are looked up in that category)
        boolean filter = "1".equals(params.getString("isAttrFilter"));
        String cat3 = filter ? chosenId(params.getString("cat3Id")) : null;
        String hot = params.getString("hotCategoryId");
        Catalogue.Category looked = chosen;
        for (Catalogue.Category category : categories) {
            if (hot != null && category.cat3.containsKey(hot)) {
                looked = category;
                cat3 = hot;
            }
        }
        String style = filter ? chosenId(params.getString("styleId")) : null;
        String brand = filter ? chosenId(params.getString("brandId")) : null;
        String sexId = filter ? chosenId(params.getString("sexId")) : null;
        String sexKey = catalogue.sexKey(sexId);
        List<Catalogue.Item> found = new ArrayList<>();
        for (Catalogue.Item item : catalogue.inCategory(looked.key)) {
            if ((cat3 == null || cat3.equals(item.cat3)) && (style == null || style.equals(item.style))
                    && (brand == null || brand.equals(item.brand)) && item.fits(sexKey)) {
                found.add(item);
            }
        }
        // a search that narrows nothing also finds the less similar goods: those of the other
        // categories, as ranked (past the client's first 20 they are its search-more wares)
        List<Catalogue.Item> wares = new ArrayList<>(found);
        // the hot categories: the cat3s of the chosen category, then those of the others as ranked
        Map<String, String> hotCategoryNames = new LinkedHashMap<>(chosen.cat3);
        for (Catalogue.Category category : categories) {
            if (category != chosen) {
                hotCategoryNames.putAll(category.cat3);
                if (cat3 == null && style == null && brand == null && sexKey == null) {
                    wares.addAll(catalogue.inCategory(category.key));
                }
            }
        }
        if (cat3 != null && !chosen.cat3.containsKey(cat3)) {
            cat3 = null;  // another category's hot cat3 is no filter choice of this one
        }

        JSONObject answer = new JSONObject(true);
        answer.put("modelType", "photobuy");
        answer.put("imgUrl", path);
        answer.put("isRearrange", false);
        answer.put("copyWriting", "为你找到" + found.size() + "件相似的" + chosen.name);
        JSONArray mainCategories = new JSONArray();
        for (Catalogue.Category category : categories) {
            mainCategories.add(mainCategory(category));
        }
        answer.put("mainCategoryList", mainCategories);
        JSONObject mainBody = rectJson(rect);
        mainBody.put("isUserRectangle", userRectangle ? 1 : 0);
        answer.put("mainBodyRectangle", mainBody);
        JSONArray bodyList = new JSONArray();
        JSONArray bodyRects = new JSONArray();
        JSONArray bodyCategories = new JSONArray();
        for (Body body : bodies) {
            bodyList.add(body.toJson());
            JSONObject bodyRect = rectJson(body.rect);
            bodyRect.put("isUserRectangle", 0);
            bodyRects.add(bodyRect);
            JSONArray ids = new JSONArray();
            for (Catalogue.Category category : rank(body.rect)) {
                JSONObject id = new JSONObject(true);
                id.put("mainCategoryId", String.valueOf(category.id));
                ids.add(id);
            }
            bodyCategories.add(ids);
        }
        answer.put("multi_main_body_coordinates", bodyList);
        answer.put("mainBodyRectangleList", bodyRects);
        answer.put("multi_main_body_category_lists", bodyCategories);
        JSONArray hotCategories = new JSONArray();
        for (Map.Entry<String, String> entry : hotCategoryNames.entrySet()) {
            JSONObject hotCategory = new JSONObject(true);
            hotCategory.put("hotCategoryId", Integer.parseInt(entry.getKey()));
            hotCategory.put("hotCategoryName", entry.getValue());
            hotCategories.add(hotCategory);
        }
        answer.put("hotCategoryList", hotCategories);
        JSONObject summary = new JSONObject(true);
        summary.put("mainCategoryId", chosen.id);
        summary.put("subCategoryId", 0);
        summary.put("cat3Index", cat3 == null ? "0" : cat3);
        summary.put("cat3Name", cat3 == null ? "全部" : chosen.cat3.get(cat3));
        summary.put("styleIndex", style == null ? "0" : style);
        summary.put("styleName", style == null ? "全部" : catalogue.styles.get(style));
        summary.put("brandIndex", brand == null ? "0" : brand);
        summary.put("brandName", brand == null ? "全部" : catalogue.brands.get(brand));
        summary.put("sexId", sexKey == null ? 0 : Integer.parseInt(sexId));
        summary.put("sexName", sexKey == null ? "全部" : catalogue.sex(sexKey).name);
        answer.put("summary", summary);
        answer.put("wareCollection", LocalServer.wares(wares));
        answer.put("bannerInfo", banner(chosen));
        answer.put("rankList", bestSellers(chosen));
        return answer;
    }

    /** The chosen category's banner (PhotoBuyBannerEntity's keys), null when it has none. */
    private static JSONObject banner(Catalogue.Category category) {
        Catalogue.Banner banner = category.banner;
        if (banner == null) {
            return null;
        }
        JSONObject json = new JSONObject(true);
        json.put("bottomPicUrl", banner.background);
        json.put("picUrl", banner.image);
        json.put("firstLineWord", banner.title);
        json.put("secondLineWord", banner.text);
        json.put("thirdLineWord", Catalogue.get().inCategory(category.key).size() + "件" + category.name + "在售");
        json.put("textMore", "去看看");
        json.put("bannerJump", LocalServer.webJump(banner.link));
        return json;
    }

    /** The chosen category's best sellers, most units sold first (PhotoBuyHotSaleEntity's keys). */
    private static JSONArray bestSellers(Catalogue.Category category) {
        List<Catalogue.Item> items = Catalogue.get().inCategory(category.key);
        Collections.sort(items, new Comparator<Catalogue.Item>() {
            @Override
            public int compare(Catalogue.Item a, Catalogue.Item b) {
                return b.sales - a.sales;
            }
        });
        JSONArray ranks = new JSONArray();
        for (int i = 0; i < Math.min(RANKED, items.size()); i++) {
            Catalogue.Item item = items.get(i);
            JSONObject rank = new JSONObject(true);
            rank.put("wareId", String.valueOf(item.id));
            rank.put("wareName", item.name);
            rank.put("imgPath", item.image);
            rank.put("jdPrice", item.price);
            rank.put("currentRank", String.valueOf(i + 1));
            ranks.add(rank);
        }
        return ranks;
    }

    /** What the scan tab's picture shows: its main bodies, each labelled, and a tip. */
    static JSONObject scanQueryInfo(JSONObject params) throws LocalServer.Failure {
        String path = upload(params);
        int[] size = UPLOADS.get(path);
        List<Body> bodies = bodies(params.get("multi_main_body_coordinates"), size);
        if (bodies.isEmpty()) {
            int[] rect = rect(params.getString("mainBodyRectangle"), size);
            bodies.add(new Body(rect != null ? rect : middle(size), null));
        }
        Body first = bodies.get(0);
        int count = Catalogue.get().inCategory(rank(first.rect).get(0).key).size();
        JSONObject answer = new JSONObject(true);
        JSONArray bodyList = new JSONArray();
        for (Body body : bodies) {
            bodyList.add(body.toJson());
        }
        answer.put("multi_main_body_coordinates", bodyList);
        answer.put("tip", "找到" + count + "件相似的" + first.label);
        answer.put("imageUrl", path);
        answer.put("uploadUrl", path);
        return answer;
    }

    /** The picture's upload path: imgUrl of an earlier upload, or imgData (Base64) stored now. */
    private static String upload(JSONObject params) throws LocalServer.Failure {
        String url = params.getString("imgUrl");
        if (url != null && !url.isEmpty()) {
            if (!UPLOADS.containsKey(url)) {
                throw LocalServer.badParam("imgUrl");
            }
            return url;
        }
        byte[] data;
        try {
            data = Base64.decode(LocalServer.required(params, "imgData"), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw LocalServer.badParam("imgData");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw LocalServer.badParam("imgData");
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        String path = "upload/" + Long.toHexString(crc.getValue()) + ".jpg";
        UPLOADS.put(path, new int[] {options.outWidth, options.outHeight});
        PICTURES.put(path, data);
        return path;
    }

    /** An uploaded picture's bytes, or null. */
    static byte[] picture(String path) {
        return PICTURES.get(path);
    }

    /** "left,top|right,bottom" inside the picture, or null when it is none. */
    private static int[] rect(String text, int[] size) {
        if (text == null || !text.matches("\\s*[\\d.]+\\s*,\\s*[\\d.]+\\s*\\|\\s*[\\d.]+\\s*,\\s*[\\d.]+\\s*")) {
            return null;
        }
        String[] parts = text.split("[,|]");
        try {
            return rect(parts[0], parts[1], parts[2], parts[3], size);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int[] rect(Object left, Object top, Object right, Object bottom, int[] size) {
        int l = Math.max(0, (int) Float.parseFloat(String.valueOf(left).trim()));
        int t = Math.max(0, (int) Float.parseFloat(String.valueOf(top).trim()));
        int r = Math.min(size[0], (int) Float.parseFloat(String.valueOf(right).trim()));
        int b = Math.min(size[1], (int) Float.parseFloat(String.valueOf(bottom).trim()));
        return l < r && t < b ? new int[] {l, t, r, b} : null;
    }

    /** The middle of the picture, a tenth off each side: where the goods of a photo mostly are. */
    private static int[] middle(int[] size) {
        return new int[] {size[0] / 10, size[1] / 10, size[0] - size[0] / 10, size[1] - size[1] / 10};
    }

    /** The bodies the request names (a JSON array, or its text), those inside the picture. */
    private static List<Body> bodies(Object value, int[] size) {
        List<Body> bodies = new ArrayList<>();
        JSONArray array = null;
        try {
            array = value instanceof JSONArray ? (JSONArray) value
                    : value instanceof String && !((String) value).isEmpty() ? JSON.parseArray((String) value) : null;
        } catch (com.alibaba.fastjson.JSONException e) {
            // not a list of bodies: none named
        }
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject body = array.getJSONObject(i);
            try {
                int[] rect = rect(body.get("left"), body.get("top"), body.get("right"), body.get("bottom"), size);
                if (rect != null) {
                    bodies.add(new Body(rect, body.getString("label")));
                }
            } catch (RuntimeException e) {
                // a body without numbers is skipped
            }
        }
        return bodies;
    }

    /** The categories, those whose goods look like the rectangle's outline first. */
    private static List<Catalogue.Category> rank(int[] rect) {
        float ratio = (float) (rect[3] - rect[1]) / (rect[2] - rect[0]);
        String shape = ratio >= 1.25f ? "tall" : ratio <= 0.8f ? "wide" : "square";
        List<Catalogue.Category> ranked = new ArrayList<>();
        List<Catalogue.Category> others = new ArrayList<>();
        for (Catalogue.Category category : Catalogue.get().categories) {
            (category.shape.equals(shape) ? ranked : others).add(category);
        }
        ranked.addAll(others);
        return ranked;
    }

    /** The categories in the order the client already shows ("id|id|..."), the rest after. */
    private static List<Catalogue.Category> keepOrder(List<Catalogue.Category> categories, String order) {
        List<Catalogue.Category> ordered = new ArrayList<>();
        for (String id : order == null ? new String[0] : order.split("[|,]")) {
            Catalogue.Category category = category(id);
            if (category != null && !ordered.contains(category)) {
                ordered.add(category);
            }
        }
        for (Catalogue.Category category : categories) {
            if (!ordered.contains(category)) {
                ordered.add(category);
            }
        }
        return ordered;
    }

    private static Catalogue.Category category(String id) {
        try {
            return id == null ? null : Catalogue.get().category(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A chosen filter value, null for none or all ("0"). */
    private static String chosenId(String id) {
        return id == null || id.isEmpty() || "0".equals(id) ? null : id;
    }

    /** A category with its filters: the cat3s, sexes, styles and brands of its goods. */
    private static JSONObject mainCategory(Catalogue.Category category) {
        Catalogue catalogue = Catalogue.get();
        Map<String, String> cat3s = new LinkedHashMap<>();
        Map<String, String> sexes = new LinkedHashMap<>();
        Map<String, String> styles = new LinkedHashMap<>();
        Map<String, String> brands = new LinkedHashMap<>();
        for (Catalogue.Item item : catalogue.inCategory(category.key)) {
            cat3s.put(item.cat3, category.cat3.get(item.cat3));
            for (Catalogue.Sex sex : catalogue.sexes) {
                if (item.fits(sex.key)) {
                    sexes.put(sex.id, sex.name);
                }
            }
            styles.put(item.style, catalogue.styles.get(item.style));
            brands.put(item.brand, catalogue.brands.get(item.brand));
        }
        JSONObject json = new JSONObject(true);
        json.put("mainCategoryId", category.id);
        json.put("mainCategoryName", category.name);
        json.put("cat3List", idNames(cat3s, "cat3"));
        json.put("sexes", idNames(sexes, "sex"));
        json.put("styleList", idNames(styles, "style"));
        json.put("brandList", idNames(brands, "brand"));
        JSONArray order = new JSONArray();
        for (Map.Entry<String, String> filter : catalogue.filterNames.entrySet()) {
            json.put(filter.getKey() + "ListName", filter.getValue());
            JSONObject name = new JSONObject(true);
            name.put("filterName", filter.getValue());
            order.add(name);
        }
        json.put("filterNamesOrder", order);
        return json;
    }

    /** [{<kind>Id, <kind>Name}, ...] */
    private static JSONArray idNames(Map<String, String> values, String kind) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> value : values.entrySet()) {
            JSONObject json = new JSONObject(true);
            json.put(kind + "Id", value.getKey());
            json.put(kind + "Name", value.getValue());
            array.add(json);
        }
        return array;
    }

    private static JSONObject rectJson(int[] rect) {
        JSONObject json = new JSONObject(true);
        json.put("left", rect[0]);
        json.put("top", rect[1]);
        json.put("right", rect[2]);
        json.put("bottom", rect[3]);
        return json;
    }
}
