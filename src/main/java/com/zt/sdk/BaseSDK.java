/*
 * Abstract template for a channel SDK: subclasses supply parameter reading, init, login, logout,
 * payment and token handling, and state holds StateInited, its only value.
 */
package com.zt.sdk;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDKParams;

/**
 * 渠道 SDK 的基类
 */
public abstract class BaseSDK {
    public enum SDKState {
        StateInited
    }

    protected SDKState state;

    protected abstract void getParams(ZTSDKParams params);

    protected abstract void init();

    protected abstract void login();

    protected abstract void logout();

    protected abstract void pay(ZTPayParams params);

    protected abstract void getTokenSuccess();
}
