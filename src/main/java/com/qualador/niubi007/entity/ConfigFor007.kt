/*
 * Kept settings for one test run: items, session, start time, damage statuses and an optional
 * order number.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep
import com.qualador.niubi007.task.TestItem

@Keep
data class ConfigFor007 constructor(
    val testItems: List<TestItem>,
    val session: String,
    val startTestTime: Long = System.currentTimeMillis(),
    internal var orderNO: String? = null,
    val screenDamageStatus: ScreenDamageStatusEnum,
    val backPanelDamageStatus: BackPanelDamageStatusEnum,
)
