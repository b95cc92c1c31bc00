package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

/**
 *功能：用户提交的答案model
 *
 **/
@Keep
data class AnswersItemModel(val questionId: Int, val option: String)
