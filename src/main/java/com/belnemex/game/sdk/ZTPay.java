/*
 * Contract for a channel payment plugin; ZTSDK.pay forwards each payment request to it.
 */
package com.belnemex.game.sdk;

/**
 * 渠道支付插件
 */
public interface ZTPay {
    boolean isSupportMethod(String methodName);

    void pay(ZTPayParams params);
}
