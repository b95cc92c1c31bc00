package com.qualador.phonechecksystem.socket

import androidx.annotation.Keep

/**
 * A manual test's answer posted on the EventBus for the socket side (007 box): [abnormal] and
 * [normal] tell the answer, [code] is 1 normal, 2 abnormal, 3 cannot detect.
 */
@Keep
data class TestResultEvent(val abnormal: Boolean, val normal: Boolean, val code: Int)
