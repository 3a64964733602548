/*
 * Serializes an authentication request into a JSON object whose keys match the field names.
 */
package com.jd.auth;

import org.json.JSONObject;

/**
 * 鉴权信息
 */
public final class AuthInfo {
    /**
     * uid
     */
    public String uid;

    /**
     * 鉴权类型
     */
    public int authType;

    public String puf;

    /**
     * 秘钥索引
     */
    public int authKeyIndex;

    /**
     * 随机数
     */
    public String authRandom;

    /**
     * 是否是预定
     */
    public int isPre;

    /**
     * 转换为json对象。
     */
    public static JSONObject toJson(AuthInfo authInfo) {
        // A null authInfo throws at the first put after the object exists; the exception is
        // caught, so an empty JSONObject is returned instead of null.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("uid", authInfo.uid);
            json.put("authType", authInfo.authType);
            json.put("puf", authInfo.puf);
            json.put("authKeyIndex", authInfo.authKeyIndex);
            json.put("authRandom", authInfo.authRandom);
            json.put("isPre", authInfo.isPre);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
