/*
 * Thin wrapper that sends info and error messages to android.util.Log with the same tag.
 */
package com.belnemex.mobile.log;

/**
 * SDK 日志
 */
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
