// Stand-in for the shopping app's server, which can't be had here: the local backend that the
// HttpGroup stand-in hands every request to. Each answer is worked out from the request's params
// and the catalogue (Catalogue, catalogue.json); nothing is canned. A function it does not know,
// or missing or bad params, fail the request as the server would (the listener's onError).
package com.weltetia.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public final class LocalServer {
    /** Slots of an outfit (findCollocation) besides "main", each a catalogue category key. */
    private static final String[] OUTFIT_SLOTS = {"jewelry", "bag", "shoes", "coat", "pants"};

    private LocalServer() {
    }

    /** A failed request: the HTTP status and, when the answer itself said failure, its code. */
    public static final class Failure extends Exception {
        public final int responseCode;
        public final int jsonCode;

        Failure(int responseCode, int jsonCode, String message) {
            super(message);
            this.responseCode = responseCode;
            this.jsonCode = jsonCode;
        }
    }

    /** The answer body (JSON text) to a request. */
    public static String answer(String functionId, JSONObject params) throws Failure {
        JSONObject answer;
        if ("wareIdByBarCodeList".equals(functionId)) {
            answer = wareIdByBarCodeList(params);
        } else if ("barcodeRankSku".equals(functionId)) {
            answer = barcodeRankSku(params);
        } else if ("scanHome".equals(functionId)) {
            answer = scanHome();
        } else if ("findCollocation".equals(functionId)) {
            answer = findCollocation(params);
        } else if ("photoBuyQueryInfo".equals(functionId)) {
            answer = PhotoSearch.photoBuyQueryInfo(params);
        } else if ("scanQueryInfo".equals(functionId)) {
            answer = PhotoSearch.scanQueryInfo(params);
        } else {
            throw new Failure(404, 0, "unknown function " + functionId);
        }
        answer.put("code", "0");
        return answer.toJSONString();
    }

    /** The image server: the picture at a path (photo search uploads), or null when it has none. */
    public static byte[] image(String path) {
        return PhotoSearch.picture(path);
    }

    static Failure badParam(String key) {
        return new Failure(200, 1, "bad param " + key);
    }

    static String required(JSONObject params, String key) throws Failure {
        String value = params.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw badParam(key);
        }
        return value.trim();
    }

    /** What a scanned code is: catalogue goods, a code of another kind, a link (trusted host or not) or plain text. */
    private static JSONObject wareIdByBarCodeList(JSONObject params) throws Failure {
        String content = required(params, "barcode");
        Catalogue catalogue = Catalogue.get();
        List<Catalogue.Item> items = catalogue.withBarcode(content);
        String host = linkHost(content);
        String kind = catalogue.codeKind(content);
        JSONObject answer = new JSONObject(true);
        if (items.size() == 1 || (items.size() > 1 && !variants(items))) {
            // the goods of the code: one, or a set of different goods
            answer.put("type", "itemInfo");
            answer.put("barcodetype", content.length() == 8 ? "ean8" : content.length() == 12 ? "upca" : "ean13");
            answer.put("sourceType", "wareIdByBarCodeList");
            answer.put("sourceValue", "p_" + items.get(0).id);
            JSONArray wares = new JSONArray();
            for (Catalogue.Item item : items) {
                wares.add(product(item));
            }
            answer.put("wareInfoList", wares);
        } else if (items.size() > 1) {
            // one code on variants of one product (same brand and kind): the list, and a search for the code
            answer.put("type", "upc");
            answer.put("wareCollection", wares(items));
            answer.put("jump", webJump(catalogue.searchUrl + encode(content)));
        } else if (kind != null) {
            answer.put("type", kind);
            otherCode(answer, kind, content.substring(catalogue.codes.get(kind).prefix.length()), catalogue);
        } else if (host != null) {
            answer.put("type", catalogue.trusted(host) ? "othersinwhitelist" : "notinwhitelist");
            answer.put("appurl", content);
        } else {
            answer.put("type", "text");
            answer.put("text", content);
        }
        return answer;
    }

    /** The fields of an answer to a code of another kind, from the value after its prefix. */
    private static void otherCode(JSONObject answer, String kind, String value, Catalogue catalogue) {
        Catalogue.Code code = catalogue.codes.get(kind);
        JSONArray wares = new JSONArray();
        switch (kind) {
            case "loginin":
                answer.put("key", value);
                break;
            case "FinancePay":
                answer.put("appurl", code.url + encode(value));
                break;
            case "js":
                answer.put("shopId", value);
                break;
            case "hd":
                answer.put("appurl", code.url + value);
                answer.put("id", value);
                break;
            case "orderInfo":
                Catalogue.Order order = catalogue.order(value);
                if (order != null) {
                    JSONObject ware = new JSONObject(true);
                    ware.put("scanDisabled", order.message == null ? "0" : "1");
                    if (order.message != null) {
                        ware.put("message", order.message);
                    } else {
                        ware.put("url", code.url + order.id);
                        ware.put("functionId", code.functionId);
                    }
                    wares.add(ware);
                }
                answer.put("wareInfoList", wares);
                break;
            case "token":
                try {
                    Catalogue.Item item = catalogue.item(Long.parseLong(value));
                    if (item != null) {
                        wares.add(product(item));
                    }
                } catch (NumberFormatException e) {
                    // no sku: a token of nothing
                }
                answer.put("wareInfoList", wares);
                break;
            case "openapp":
                answer.put("openapplink", code.url + value);
                break;
            default: // jump, jdroute: a destination (a route for jdroute) with its params
                int query = value.indexOf('?');
                JSONObject params = new JSONObject(true);
                if (query >= 0) {
                    for (String pair : value.substring(query + 1).split("&")) {
                        int equals = pair.indexOf('=');
                        if (equals > 0) {
                            params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                        }
                    }
                }
                JSONObject jump = new JSONObject(true);
                jump.put("des", (code.url == null ? "" : code.url) + (query >= 0 ? value.substring(0, query) : value));
                jump.put("params", params);
                answer.put("jump", jump);
                break;
        }
    }

    private static boolean variants(List<Catalogue.Item> items) {
        for (Catalogue.Item item : items) {
            if (!item.brand.equals(items.get(0).brand) || !item.cat3.equals(items.get(0).cat3)) {
                return false;
            }
        }
        return true;
    }

    /** Wares related to a sku (the UPC page's recommendations). */
    private static JSONObject barcodeRankSku(JSONObject params) throws Failure {
        Catalogue catalogue = Catalogue.get();
        Catalogue.Item item = item(params, "sku");
        JSONObject answer = new JSONObject(true);
        JSONArray wares = new JSONArray();
        for (Long id : item.related) {
            wares.add(ware(catalogue.item(id)));
        }
        answer.put("wareCollection", wares);
        return answer;
    }

    /** The scan screen's tab marks and the hint shown while scanning. */
    private static JSONObject scanHome() {
        Catalogue catalogue = Catalogue.get();
        JSONObject head = new JSONObject(true);
        for (Map.Entry<String, ? extends Map<String, String>> mark : catalogue.tabMarks.entrySet()) {
            String id = mark.getValue().get("id");
            if (id != null && !id.isEmpty()) {
                head.put(mark.getKey(), mark.getValue());
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("head", head);
        answer.put("defaultText", catalogue.scanHint);
        return answer;
    }

    /**
     * An outfit around a sku: the sku as "main", and for each other slot the catalogue item of that
     * category that fits the sku's sex best (same style first, then same brand, then catalogue
     * order). The sku's own category's slot stays empty.
     */
    private static JSONObject findCollocation(JSONObject params) throws Failure {
        Catalogue catalogue = Catalogue.get();
        Catalogue.Item main = item(params, "skuId");
        JSONObject collocation = new JSONObject(true);
        collocation.put("main", outfitPiece(main));
        for (String slot : OUTFIT_SLOTS) {
            if (slot.equals(main.category)) {
                continue;
            }
            Catalogue.Item best = null;
            int bestScore = -1;
            for (Catalogue.Item item : catalogue.inCategory(slot)) {
                int score = (item.style.equals(main.style) ? 2 : 0) + (item.brand.equals(main.brand) ? 1 : 0);
                if (item.fits(main.sex) && score > bestScore) {
                    best = item;
                    bestScore = score;
                }
            }
            if (best != null) {
                collocation.put(slot, outfitPiece(best));
            }
        }
        collocation.put("sex", "unisex".equals(main.sex) ? "" : main.sex);
        JSONObject answer = new JSONObject(true);
        answer.put("collocation", collocation);
        return answer;
    }

    private static Catalogue.Item item(JSONObject params, String key) throws Failure {
        try {
            Catalogue.Item item = Catalogue.get().item(Long.parseLong(required(params, key)));
            if (item != null) {
                return item;
            }
        } catch (NumberFormatException e) {
            // falls through: not a sku
        }
        throw badParam(key);
    }

    /** A jump that opens a web page (JumpEntity's des and params). */
    static JSONObject webJump(String url) {
        JSONObject params = new JSONObject(true);
        params.put("url", url);
        JSONObject jump = new JSONObject(true);
        jump.put("des", "web");
        jump.put("params", params);
        return jump;
    }

    /** The host of an http(s) link, null when the text is none. */
    private static String linkHost(String text) {
        try {
            URI uri = new URI(text);
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) ? uri.getHost() : null;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An item as the host's Product reads it (wareInfoList). */
    private static JSONObject product(Catalogue.Item item) {
        JSONObject product = new JSONObject(true);
        product.put("wareId", String.valueOf(item.id));
        product.put("wareName", item.name);
        product.put("jdPrice", item.price);
        product.put("imageUrl", item.image);
        return product;
    }

    /** An item as the module's PhotoBuyProductEntity reads it (wareCollection). */
    static JSONObject ware(Catalogue.Item item) {
        JSONObject ware = new JSONObject(true);
        ware.put("sku", String.valueOf(item.id));
        ware.put("wareName", item.name);
        ware.put("imageURL", item.image);
        ware.put("price", item.price);
        return ware;
    }

    static JSONArray wares(List<Catalogue.Item> items) {
        JSONArray wares = new JSONArray();
        for (Catalogue.Item item : items) {
            wares.add(ware(item));
        }
        return wares;
    }

    /** An item as the module's CollocationEntity reads it. */
    private static JSONObject outfitPiece(Catalogue.Item item) {
        JSONObject piece = new JSONObject(true);
        piece.put("skuId", String.valueOf(item.id));
        piece.put("imgUrl", item.image);
        piece.put("price", item.price);
        return piece;
    }
}
