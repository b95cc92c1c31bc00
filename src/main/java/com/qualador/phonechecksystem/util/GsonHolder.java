package com.qualador.phonechecksystem.util;

import com.google.gson.Gson;

/**
 * The one Gson instance of the v1 screens (what they store in the test settings as JSON).
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /** getGson under the name the main screen calls. */
    public static Gson a() {
        return GSON;
    }
}
