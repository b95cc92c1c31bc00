/*
 * Null-safe equality: Kotlin's == returns true for two nulls and otherwise calls equals.
 */
package com.qualador.inspectioncore.util

object ObjectUtil {
    @JvmStatic
    fun equals(a: Any?, b: Any?): Boolean {
        return a == b
    }
}
