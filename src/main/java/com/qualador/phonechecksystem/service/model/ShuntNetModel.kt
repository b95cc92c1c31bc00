/*
 * Wraps a list of ShuntQuestionModel that defaults to an empty list.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class ShuntNetModel(
    val questions : List<ShuntQuestionModel> = emptyList()
)
