/*
 * Passes objects around by key. storeObject saves an object under a freshly generated id and
 * returns that id, and takeObject removes the entry while returning it, so each key yields its
 * object at most once. getInstance lazily creates the shared instance.
 */
package com.qualador.phonechecksystem.util

import app.core.IdGenerator
import java.util.concurrent.ConcurrentHashMap

class ObjectStore private constructor() {

    private val objects: MutableMap<String, Any> = ConcurrentHashMap()

    fun clear() {
        objects.clear()
    }

    fun storeObject(`object`: Any): String {
        val key = IdGenerator.generateId()
        objects[key] = `object`
        return key
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> takeObject(key: String?): T? {
        if (key == null) return null
        // A null or unknown key gives null, and so does a stored value that is not of type T.
        return objects.remove(key) as? T
    }

    fun takeWithName(key: String?): Any? = takeObject<Any>(key)

    companion object {
        @Volatile
        private var sInstance: ObjectStore? = null

        fun getInstance(): ObjectStore? {
            if (sInstance == null) {
                sInstance = ObjectStore()
            }
            return sInstance
        }
    }
}
