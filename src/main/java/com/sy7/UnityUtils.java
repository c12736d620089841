/*
 * Sends messages to one Unity GameObject; call uses whatever name setDefaultCallbackGameObj last
 * stored.
 */
package com.sy7;

import com.unity3d.player.UnityPlayer;

/**
 * 向 Unity 的默认回调 GameObject 发消息
 */
public class UnityUtils {
    private static String defaultCallbackGameObj;

    public static void setDefaultCallbackGameObj(String gameObj) {
        defaultCallbackGameObj = gameObj;
    }

    public static void call(String method, String msg) {
        UnityPlayer.UnitySendMessage(defaultCallbackGameObj, method, msg);
    }
}
