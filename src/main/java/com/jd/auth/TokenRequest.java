/*
 * Holds a token application request and serializes it into a JSON object keyed uid, puf and
 * authToken2.
 */
package com.jd.auth;

import org.json.JSONObject;

/**
 * 令牌申请请求
 */
public final class TokenRequest {
    /**
     * uid
     */
    public String uid;

    public String puf;

    /**
     * 鉴权令牌
     */
    public String authToken2;

    /**
     * 转换为json对象。
     */
    public static JSONObject toJson(TokenRequest req) {
        // If a put throws, the trace is printed and the partly built object is returned.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("uid", req.uid);
            json.put("puf", req.puf);
            json.put("authToken2", req.authToken2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
