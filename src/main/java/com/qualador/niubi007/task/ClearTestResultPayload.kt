/*
 * Pairs an integer type with a ClearTestData list of item ids.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep

@Keep
data class ClearTestResultPayload(val type: Int, val data: ClearTestData)
