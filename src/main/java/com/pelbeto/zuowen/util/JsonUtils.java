package com.pelbeto.zuowen.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Parses JSON into an instance of cls; null where the text does not parse.
     */
    public static Object jsonToObject(String json, Class<?> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
