/*
 * Pairs an integer type code with an optional payload of type m.
 */
package com.qualador.phonechecksystem.business.test.bean

import androidx.annotation.Keep
import com.google.gson.m

@Keep
data class GetTestItemId(
    val type: Int,
    val data: m?
)
