/*
 * Carries model, brand and productId strings plus an os code that defaults to 2.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep

@Keep
internal data class ModelPayload(
    val model: String,
    val brand: String,
    val productId: String,
    val os: Int = 2
)
