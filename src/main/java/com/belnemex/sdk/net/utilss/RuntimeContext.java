/*
 * Writes a debug-level line through android.util.Log.
 */
package com.belnemex.sdk.net.utilss;

import android.util.Log;

public class RuntimeContext {
    public static void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}
