/*
 * Event value carrying a single non-null finish string.
 */
package com.qualador.phonechecksystem.business.test.bean

import androidx.annotation.Keep

@Keep
data class PcTouchFinishEvent(
    val finish: String
)
