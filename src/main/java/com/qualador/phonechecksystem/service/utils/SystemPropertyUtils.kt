/*
 * Reads a system property by name and returns null, after logging a warning, when the lookup
 * throws any Exception.
 */
package com.qualador.phonechecksystem.service.utils

import app.core.logWarn
import com.qualador.phonechecksystem.util.getSystemProperty

object SystemPropertyUtils {

    const val TAG="SystemPropertyUtils"

    fun getProperty(propertyName:String):String?{
        return try {
            getSystemProperty(propertyName)
        }catch (e:java.lang.Exception){
            logWarn("log","getProperty",e)
            null
        }
    }

}
