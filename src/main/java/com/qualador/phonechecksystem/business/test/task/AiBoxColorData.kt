/*
 * Carries a color name, a float screen brightness and a message id.
 */
package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

@Keep
data class AiBoxColorData(
    val color: String,
    val screenLight: Float,
    val messageId: String
)
