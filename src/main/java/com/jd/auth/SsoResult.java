/*
 * Parses a single sign-on response into an SsoResult, taking the success fields when "uid" is
 * present and otherwise the inherited error code and description.
 */
package com.jd.auth;

import org.json.JSONObject;

/**
 * 免登结果
 */
public final class SsoResult extends BaseResult {
    /**
     * uid
     */
    public String uid;

    /**
     * 厂商
     */
    public String manufacturer;

    /**
     * 系统ID
     */
    public String systemId;

    /**
     * sso成功回调地址
     */
    public String successUrl;

    /**
     * 访问令牌
     */
    public String accessToken;

    /**
     * json转对象
     */
    public static SsoResult fromJson(JSONObject jsonObject) {
        SsoResult result = new SsoResult();
        try {
            if (null != jsonObject) {
                // Fields are read in order, so a missing key stops the rest: a response lacking
                // "syid" keeps uid and manufacturer but leaves systemId, accessToken and
                // successUrl null.
                if (jsonObject.has("uid")) {
                    result.uid = jsonObject.getString("uid");
                    result.manufacturer = jsonObject.getString("manu");
                    result.systemId = jsonObject.getString("syid");
                    result.accessToken = jsonObject.getString("accessToken");
                    result.successUrl = jsonObject.getString("successUrl");
                } else {
                    result.errorCode = jsonObject.getInt("error");
                    result.errorDesc = jsonObject.getString("errorDesc");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
