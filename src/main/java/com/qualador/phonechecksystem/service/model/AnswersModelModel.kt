/*
 * Wraps a list of AnswersItemModel entries, which defaults to an empty list.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class AnswersModelModel(val details:List<AnswersItemModel> = emptyList())
