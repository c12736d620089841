/*
 * Base for the channel user plugin that ZTSDK drives for login and exit.
 */
package com.belnemex.game.sdk;

/**
 * 渠道用户插件
 */
public abstract class ZTUserAdapter {
    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract boolean isSupportMethod(String methodName);
}
