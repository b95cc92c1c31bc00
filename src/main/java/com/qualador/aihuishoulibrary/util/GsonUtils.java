/*
 * Wraps Gson to convert between JSON and Java objects, including turning a JsonArray into a typed
 * list. Every method goes through getInstance. Since the gson field is never assigned here, each
 * call builds a new Gson with default settings.
 */
package com.qualador.aihuishoulibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    private static Gson gson;

    public static Gson getInstance() {
        return gson == null ? new Gson() : gson;
    }

    /**
     * Elements are converted in order, one list item per element, so the list size equals the
     * array size.
     */
    public static <T> List<T> parseJSONArray(JsonArray array, Class<T> clazz) {
        List<T> items = new ArrayList<>();
        for (JsonElement element : array) {
            items.add(parseJson(element, clazz));
        }
        return items;
    }

    public static <T> T parseJson(JsonElement json, Class<T> clazz) {
        return getInstance().fromJson(json, clazz);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return getInstance().fromJson(json, clazz);
    }

    public static String toJsonString(Object src) {
        return getInstance().toJson(src);
    }

    /** The JSON text of src (the same as toJsonString). */
    public static String toJson(Object src) {
        return toJsonString(src);
    }
}
