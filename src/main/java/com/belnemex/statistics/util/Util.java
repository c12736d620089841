/*
 * Reads device and manifest data: the ANDROID_ID setting and the application's meta-data Bundle.
 */
package com.belnemex.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

public class Util {
    /**
     * 设备标识(ANDROID_ID)
     */
    public static String getDeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getIntFromMateData(Context context, String key) {
        return getMetaData(context).getInt(key);
    }

    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty Bundle stands in when the package is not found, so callers see missing keys
            // instead of an exception.
            return new Bundle();
        }
    }
}
