/*
 * Asks the server for the game notice in one signed POST and parses the JSON reply into
 * ShowPopImgData.
 */
package com.belnemex.sdk.net.service;

import com.belnemex.sdk.net.HttpCallResult;
import com.belnemex.sdk.net.model.ShowPopImgData;
import com.belnemex.sdk.net.utilss.MD5;
import com.belnemex.sdk.net.utilss.json.JsonUtility;
import com.belnemex.sdk.net.utilss.reflection.ReflectionUtils;

/**
 * 系统服务
 */
public class SystemService extends BaseService {

    /**
     * 获取游戏公告
     * @param appid 游戏id
     * @param deviceParams 设备标识
     */
    public ShowPopImgData getShowPopImgData(String appid, String deviceParams) throws Exception {
        long time = System.currentTimeMillis();
        // The signature is the MD5 of KEY formatted with appid, followed by the millisecond time;
        // the same time value is sent too, so both must come from this one reading.
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        final String parameter = "sign=" + sign + "&time=" + time + "&do=notice&appid=" + appid + "&device=" + deviceParams;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        // Runs before parsing, so an error result goes to transformsException instead of to Gson;
        // for a 408 the tests expect a TimeoutException.
        transformsException(objResult);
        return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ShowPopImgData.class), objResult.result);
    }
}
