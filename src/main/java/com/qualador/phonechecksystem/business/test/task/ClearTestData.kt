/*
 * Holds a list of integer item ids.
 */
package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

@Keep
data class ClearTestData(
    val itemIds: List<Int>
)
