/*
 * Holds one authorized flag, with value-based equals, hashCode and copy.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class Data(
    val authorized: Boolean
)
