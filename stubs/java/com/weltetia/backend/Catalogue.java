// Part of the local backend that stands in for the shopping app's server: its catalogue, read
// once from the class-path file com/weltetia/backend/catalogue.json (stubs/resources).
package com.weltetia.backend;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Catalogue {
    private static Catalogue instance;

    public String scanHint;
    public List<String> trustedHosts;
    public String searchUrl;
    /** Answer type (loginin, FinancePay, js, hd, orderInfo, token, jump, openapp, jdroute) to its codes. */
    public LinkedHashMap<String, Code> codes;
    public List<Order> orders;
    /** Tab name (saoasao, paizhaogou, arsao, paycode) to its mark {id, img}. */
    public LinkedHashMap<String, LinkedHashMap<String, String>> tabMarks;
    /** Filter kind (cat3, sex, style, brand) to its title; their order is the filters' order. */
    public LinkedHashMap<String, String> filterNames;
    public List<Sex> sexes;
    public LinkedHashMap<String, String> styles;
    public LinkedHashMap<String, String> brands;
    public List<Category> categories;
    public List<Item> products;

    public static final class Sex {
        public String key;
        public String id;
        public String name;
    }

    /** A kind of code: its prefix, and what the answer's link is made from (url, functionId). */
    public static final class Code {
        public String prefix;
        public String url;
        public String functionId;
    }

    /** An order whose code can be checked; one with a message is disabled, the message says why. */
    public static final class Order {
        public String id;
        public String message;
    }

    public static final class Category {
        public int id;
        public String key;
        public String name;
        /** The outline of what a photo of such goods looks like: tall, wide or square. */
        public String shape;
        public LinkedHashMap<String, String> cat3;
        public Banner banner;
    }

    /** A category's promotion: title and text, picture and background (paths), the page it links to. */
    public static final class Banner {
        public String title;
        public String text;
        public String image;
        public String background;
        public String link;
    }

    public static final class Item {
        public long id;
        public String name;
        public String price;
        /** Units sold: the best sellers rank by it. */
        public int sales;
        public String image;
        public String barcode;
        /** A set code that several different goods carry besides their own barcode. */
        public String bundle;
        public String category;
        public String cat3;
        /** male, female or unisex */
        public String sex;
        public String style;
        public String brand;
        public List<Long> related;

        boolean fits(String sexKey) {
            return sexKey == null || sex.equals(sexKey) || "unisex".equals(sex) || "unisex".equals(sexKey);
        }
    }

    static synchronized Catalogue get() {
        if (instance == null) {
            try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
                if (in == null) {
                    throw new IllegalStateException("com/weltetia/backend/catalogue.json is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                instance = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Catalogue.class);
            } catch (IOException e) {
                throw new IllegalStateException("catalogue.json unreadable", e);
            }
        }
        return instance;
    }

    Item item(long id) {
        for (Item item : products) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    List<Item> withBarcode(String barcode) {
        List<Item> found = new ArrayList<>();
        for (Item item : products) {
            if (item.barcode.equals(barcode) || barcode.equals(item.bundle)) {
                found.add(item);
            }
        }
        return found;
    }

    List<Item> inCategory(String key) {
        List<Item> found = new ArrayList<>();
        for (Item item : products) {
            if (item.category.equals(key)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The answer type of a code of one of the other kinds, null when the content is none. */
    String codeKind(String content) {
        for (Map.Entry<String, Code> code : codes.entrySet()) {
            if (content.startsWith(code.getValue().prefix)) {
                return code.getKey();
            }
        }
        return null;
    }

    Order order(String id) {
        for (Order order : orders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    Category category(int id) {
        for (Category category : categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    /** The sex key (male, female) of a sex id, null for none or an unknown id ("0" is all). */
    String sexKey(String id) {
        for (Sex sex : sexes) {
            if (sex.id.equals(id)) {
                return sex.key;
            }
        }
        return null;
    }

    Sex sex(String key) {
        for (Sex sex : sexes) {
            if (sex.key.equals(key)) {
                return sex;
            }
        }
        return null;
    }

    boolean trusted(String host) {
        for (String trusted : trustedHosts) {
            if (host.equalsIgnoreCase(trusted) || host.toLowerCase().endsWith("." + trusted)) {
                return true;
            }
        }
        return false;
    }
}
