/*
 * Stand-in for renamed Gson members the 007 SDK's payloads call: `JsonObject.w(name)` is Gson's
 * JsonObject.get(name) and `JsonElement.c()` is JsonElement.getAsInt().
 */
package com.qualador.niubi007.task

import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal fun JsonObject.w(memberName: String): JsonElement = get(memberName)

internal fun JsonElement.c(): Int = asInt
