/*
 * Wraps one message string; equality compares only that string.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep

@Keep
data class AiBoxFinishEvent(val msg: String)
