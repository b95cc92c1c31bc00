/*
 * Pairs an integer type code with an untyped, non-null payload.
 */
package com.qualador.phonechecksystem.business.test.bean

import androidx.annotation.Keep

@Keep
data class RespDataPayload(
    val type: Int,
    val any: Any
)
