/*
 * Question id, text and options, defaulting to zero and empty values.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class ShuntQuestionModel(
    val questionId: Int = 0,
    val question: String = "",
    val options: List<String> = emptyList()
)
