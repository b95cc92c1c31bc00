/*
 * Data holder for an AI test completion event; @Keep stops code shrinking from renaming or
 * removing its nullable, defaulted fields.
 */
package com.qualador.phonechecksystem.socket

import androidx.annotation.Keep

@Keep
class AiTestDoneEvent(
    val needShunt: Boolean? = false,
    val stayBright: Boolean? = true,
    val orderNo: String? = null,
    val shunColor: String? = null,
    val phoneModel: String? = null,
    val aiInspectionId: String? = null,
    val timeOut: Int? = null,
    val retryTimes: Int? = null,
)
