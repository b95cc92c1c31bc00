/*
 * Holds one notification record: a required command code and product number, optional color,
 * brightness and hex color, plus nullable timestamp and id.
 */
package com.qualador.phonechecksystem.business.screen_color_test

import androidx.annotation.Keep

@Keep
data class AiBoxNotification(
    var color: String? = null,
    var commandCode: Int,
    var productNo: String,
    var screenLight: Int? = null,
    var hexColor: String? = null,
    var timestamp: Long?,
    var notificationId: Long?
)
