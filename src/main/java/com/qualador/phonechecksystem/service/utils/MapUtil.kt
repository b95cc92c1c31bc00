package com.qualador.phonechecksystem.service.utils

import app.core.JsonProvider
import com.google.gson.reflect.TypeToken

object MapUtil {

    /**
     * The object's JSON fields as a map, keyed by their serialized names; null fields are left out,
     * lists come back as lists. A null object gives an empty map.
     */
    fun objectToMap(obj: Any?): Map<String, Any?> {
        if (obj == null) return emptyMap()
        val gson = JsonProvider.get()
        val type = object : TypeToken<Map<String, Any?>>() {}.type
        return gson.fromJson<Map<String, Any?>>(gson.toJsonTree(obj), type) ?: emptyMap()
    }
}
