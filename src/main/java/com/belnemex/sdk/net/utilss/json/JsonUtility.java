/*
 * Builds a new Gson for each call and parses the JSON into the given type; null JSON gives null.
 */
package com.belnemex.sdk.net.utilss.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtility {
    /**
     * 把 JSON 转为指定类型的对象
     */
    public static <T> T createStrongObjectFromJSON(Type type, String json) {
        return new Gson().fromJson(json, type);
    }
}
