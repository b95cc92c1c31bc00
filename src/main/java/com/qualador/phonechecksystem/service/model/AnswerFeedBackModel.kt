/*
 * Carries one flag, quitQuestion, which defaults to false when omitted.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class AnswerFeedBackModel(val quitQuestion: Boolean = false)
