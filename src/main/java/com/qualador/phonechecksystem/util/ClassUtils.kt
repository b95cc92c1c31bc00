/*
 * Uses reflection on a class's direct generic superclass to find the first type argument that is
 * an AndroidViewModel subtype, so a base class can learn its concrete view model type.
 */
package com.qualador.phonechecksystem.util

import androidx.lifecycle.AndroidViewModel
import app.core.AppViewModel
import java.lang.reflect.ParameterizedType

object ClassUtils {
    private fun <T> getGenericClass(toCheck: Class<*>, classType: Class<*>): Class<T>? {
        val genericSuperClass = toCheck.genericSuperclass
        if (genericSuperClass != null && genericSuperClass is ParameterizedType) {
            for (arg in genericSuperClass.actualTypeArguments) {
                val argType = arg as Class<T>
                if (classType.isAssignableFrom(argType)) {
                    return argType
                }
            }
        }
        return null
    }

    fun <T> getGenericClass(obj: Any): Class<T>? {
        val genericArgumentClass = getGenericClass<T>(obj::class.java, AndroidViewModel::class.java)
        // The base types AndroidViewModel and AppViewModel count as no match, so only a more
        // specific subclass is returned and everything else gives null.
        return if (genericArgumentClass == null ||  genericArgumentClass ==  AndroidViewModel::class.java || genericArgumentClass ==  AppViewModel::class.java) null
        else genericArgumentClass
    }

}
