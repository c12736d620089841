package com.belnemex.game.sdk;

/**
 * 渠道参数
 */
public class ZTSDKParams {
}
