package com.jd.auth;

/**
 * 鉴权http请求返回的基础结果
 */
public class BaseResult {
    /**
     * 错误代码
     */
    public int errorCode;

    /**
     * 错误消息
     */
    public String errorDesc;
}
