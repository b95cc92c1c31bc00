/*
 * Pairs an integer type code with a ClearTestData list of item ids.
 */
package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

@Keep
data class ClearTestResultPayload(
    val type: Int,
    val data: ClearTestData
)
