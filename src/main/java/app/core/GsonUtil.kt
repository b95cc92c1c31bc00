package app.core

import com.google.gson.Gson

object GsonUtil {
    /** The app's shared Gson (JsonProvider). */
    fun gson(): Gson = JsonProvider.get()
}
