/*
 * Reads an Android system property by reflection on android.os.SystemProperties. It rethrows
 * IllegalArgumentException and returns an empty string on any other failure.
 */
package com.qualador.phonechecksystem.util

import app.core.logDebug
import com.qualador.phonechecksystem.service.InspectionCore

@Throws(IllegalArgumentException::class)
fun getSystemProperty(propertyName: String): String {
    var value: String
    try {
        val c = InspectionCore.getContext().classLoader.loadClass("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        // get is static, so the Class object passed as the receiver is ignored by invoke.
        value = get.invoke(c, propertyName) as String
    } catch (iAE: IllegalArgumentException) {
        throw iAE
    } catch (e: Exception) {
        "get: ${e.message}".logDebug()
        value = ""
    }
    return value
}
