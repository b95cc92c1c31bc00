/*
 * Wraps a single message string in a finish event.
 */
package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

@Keep
data class AiBoxFinishEvent(val msg: String)
