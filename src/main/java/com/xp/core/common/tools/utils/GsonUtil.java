/*
 * Turns org.json objects and arrays into beans by passing their JSON text to one shared Gson
 * instance; a JsonParseException becomes null, so callers must check for null.
 */
package com.xp.core.common.tools.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * JSON to beans; null input or text that does not parse gives null.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T gsonToBean(JSONObject json, Class<T> cls) {
        return json == null ? null : gsonToBean(json.toString(), cls);
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> List<T> gsonToList(JSONArray array, Class<T> cls) {
        if (array == null) {
            return null;
        }
        try {
            // TypeToken.getParameterized builds the List<cls> type at run time, because the class
            // of a generic T is erased and List<T>.class cannot be written.
            return GSON.fromJson(array.toString(), TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
