/*
 * Holds an optional item id together with an optional integer result.
 */
package com.qualador.phonechecksystem.business.test.bean

import androidx.annotation.Keep

@Keep
data class ItemIdData(
    val itemId: Int?,
    val result: Int?
)
