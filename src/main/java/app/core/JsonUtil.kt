package app.core

import java.lang.reflect.Type

/**
 * JSON to and from objects with the shared Gson of JsonProvider.
 */
object JsonUtils {

    fun toJson(o: Any?): String = JsonProvider.get().toJson(o)

    fun <T> fromJson(json: String?, type: Type): T = JsonProvider.get().fromJson(json, type)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = JsonProvider.get().fromJson(json, clazz)
}

typealias JsonUtil = JsonUtils

typealias JsonHelper = JsonUtils
