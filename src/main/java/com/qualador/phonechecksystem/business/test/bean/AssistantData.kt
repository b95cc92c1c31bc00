/*
 * Immutable value that pairs a nullable short result with an integer item id.
 */
package com.qualador.phonechecksystem.business.test.bean

import androidx.annotation.Keep

@Keep
data class AssistantData(
    val result: Short?,
    val itemId: Int
)
