/*
 * Login reply adding the user id and name to the common fields.
 */
package com.belnemex.sdk.net.model;

/**
 * 登录返回
 */
public class LoginReturn extends CommenHttpResult {
    public String uid;
    public String uname;
}
