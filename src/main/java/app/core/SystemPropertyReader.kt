/*
 * Reads an Android system property by calling SystemProperties.get(String) through reflection. An
 * IllegalArgumentException is passed on to the caller. Any other failure is printed, and the
 * method then returns an empty string.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("PrivateApi")
object SystemPropertyReader {

    @Throws(IllegalArgumentException::class)
    fun getSystemProperty(context: Context, key: String): String {
        var ret: String
        try {
            val cl = context.classLoader
            val SystemProperties = cl.loadClass("android.os.SystemProperties")

            //参数类型
            val paramTypes = arrayOfNulls<Class<*>>(1)
            paramTypes[0] = String::class.java
            val get = SystemProperties.getMethod("get", *paramTypes)

            //参数
            val params = arrayOfNulls<Any>(1)
            params[0] = key
            // get is a static method, so the receiver passed to invoke is ignored.
            ret = get.invoke(SystemProperties, *params) as String
        } catch (iAE: IllegalArgumentException) {
            throw iAE
        } catch (e: Exception) {
            ret = ""
            e.printStackTrace()
        }
        return ret
    }
}
