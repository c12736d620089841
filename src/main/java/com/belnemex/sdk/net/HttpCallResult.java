/*
 * Mutable result of one call; result stays null when HttpUtility hits a timeout.
 */
package com.belnemex.sdk.net;

/**
 * 一次 HTTP 调用的结果: 状态码与返回内容
 */
public class HttpCallResult {
    public int state;
    public String result;
}
