// Stand-ins for Gson classes under their R8-obfuscated names as some files import them
// (com.google.gson.j = JsonElement, com.google.gson.m = JsonObject); they are the real Gson types.
package com.google.gson

typealias j = JsonElement

typealias m = JsonObject
