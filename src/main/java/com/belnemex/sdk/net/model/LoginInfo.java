/*
 * One remembered account: the user name and its password digest.
 */
package com.belnemex.sdk.net.model;

/**
 * 本设备登录过的账号, pwd 为 MD5 密码
 */
public class LoginInfo {
    public String uname;
    public String pwd;
}
