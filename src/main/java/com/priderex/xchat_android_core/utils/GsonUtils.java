package com.priderex.xchat_android_core.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例与 json 转换
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    /**
     * 对象转 json 字符串
     */
    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * json 字符串转对象
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
