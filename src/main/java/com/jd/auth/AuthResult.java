/*
 * Builds an AuthResult from a JSON response, filling either uid and authToken or the inherited
 * error code and description.
 */
package com.jd.auth;

import org.json.JSONObject;

/**
 * 鉴权结果
 */
public final class AuthResult extends BaseResult {
    /**
     * uid
     */
    public String uid;

    /**
     * 鉴权令牌
     */
    public String authToken;

    /**
     * json转对象
     */
    public static AuthResult fromJson(JSONObject jsonObject) {
        AuthResult authResult = new AuthResult();
        try {
            // A null input returns a result with null strings and errorCode 0, the same values as
            // a success.
            if (null != jsonObject) {
                // The presence of "uid" alone selects the success branch; if "authToken" is then
                // missing, getString throws, which is caught, leaving uid set and authToken null.
                if (jsonObject.has("uid")) {
                    authResult.uid = jsonObject.getString("uid");
                    authResult.authToken = jsonObject.getString("authToken");
                } else {
                    authResult.errorCode = jsonObject.getInt("error");
                    authResult.errorDesc = jsonObject.getString("errorDesc");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authResult;
    }
}
