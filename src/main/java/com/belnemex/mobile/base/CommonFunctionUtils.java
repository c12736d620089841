/*
 * Reads channel identifiers from the app's manifest meta-data.
 */
package com.belnemex.mobile.base;

import android.content.Context;

import com.belnemex.statistics.util.Util;

public class CommonFunctionUtils {
    /**
     * 渠道号(meta-data BELNEMEX_AGENT_ID)
     */
    public static String getAgentId(Context context) {
        // String.valueOf turns a missing key into the text "null" rather than null, and a numeric
        // value into its decimal text.
        return String.valueOf(Util.getMetaData(context).get("BELNEMEX_AGENT_ID"));
    }

    /**
     * 站点号(meta-data BELNEMEX_SITE_ID)
     */
    public static String getSiteId(Context context) {
        return String.valueOf(Util.getMetaData(context).get("BELNEMEX_SITE_ID"));
    }
}
