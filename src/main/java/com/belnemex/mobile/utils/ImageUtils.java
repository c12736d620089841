/*
 * Reads an integer from manifest meta-data through Util; a missing key gives 0, as Bundle.getInt
 * does.
 */
package com.belnemex.mobile.utils;

import android.content.Context;

import com.belnemex.statistics.util.Util;

public class ImageUtils {
    /**
     * 读取 manifest 中 meta-data 的整数值
     */
    public static int getIntKeyForValue(Context context, String key) {
        return Util.getIntFromMateData(context, key);
    }
}
