/*
 * Fields shared by every server reply; subclasses add the payload, and phpsessid carries the
 * session used by later calls.
 */
package com.belnemex.sdk.net.model;

/**
 * 服务器通用返回: ret 为 1 表示成功, 否则 error 为错误号
 */
public class CommenHttpResult {
    public int ret;
    public int error;
    public String msg;
    public String phpsessid;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
