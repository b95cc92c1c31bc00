// Stand-in for an R8-obfuscated member of Gson as app.core code calls it: Gson.s(src) is Gson.toJson(src)
// (FileServer logs its response with it); it hands on to the real Gson.
package app.core

import com.google.gson.Gson

fun Gson.s(src: Any?): String = toJson(src)
