/*
 * Callback the game implements; ZTSDK passes its onResult and onLoginResult calls through
 * unchanged.
 */
package com.belnemex.game.sdk;

/**
 * 游戏实现的回调: 初始化结果与登录结果
 */
public interface ZTSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);
}
