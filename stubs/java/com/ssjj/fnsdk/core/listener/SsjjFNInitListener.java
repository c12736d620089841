package com.ssjj.fnsdk.core.listener;

/**
 * Stand-in for the game sign-in SDK's init callback.
 */
public interface SsjjFNInitListener {
    void onFailed(String msg);

    void onSucceed();
}
