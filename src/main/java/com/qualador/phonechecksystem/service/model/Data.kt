/*
 * Wraps a single authorized flag, which @Keep preserves from shrinking.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class Data(val authorized: Boolean)
