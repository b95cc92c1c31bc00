/*
 * Pairs a test item's integer type code with an optional data value.
 */
package com.qualador.creative.phonechecksource.test.bean

import androidx.annotation.Keep
import com.google.gson.m

@Keep
data class GetTestItemId(val type: Int, val data: m?)
