/*
 * Pairs an integer type code with an optional ItemIdData payload.
 */
package com.qualador.phonechecksystem.business.test.bean

import androidx.annotation.Keep

@Keep
data class GetItemIdResult(
    val type: Int,
    val data: ItemIdData?
)
