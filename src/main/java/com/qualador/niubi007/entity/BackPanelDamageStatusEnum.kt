/*
 * Two back-panel damage levels, each pairing an integer code with a display label.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
enum class BackPanelDamageStatusEnum(val code: Int, val value: String) {
    NORMAL(0, "后壳完好/轻微碎裂 (可进007)"),
    ABNORMAL(1, "后壳严重碎裂 (不可进007)"),
}
