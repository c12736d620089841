/*
 * URL_SAFE uses - and _ in place of + and /, and NO_WRAP drops line breaks.
 */
package com.belnemex.sdk.net.utilss;

public class Base64 {
    /**
     * URL 安全、不换行的 Base64, 可直接放进表单
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
    }
}
