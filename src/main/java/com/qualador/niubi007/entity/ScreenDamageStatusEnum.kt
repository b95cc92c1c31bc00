/*
 * Maps integer codes 0 to 2 to Chinese screen-condition labels, where 0 means nothing selected.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
enum class ScreenDamageStatusEnum(val code: Int, val value: String) {
    NONE(0, "未选择"),
    NORMAL(1, "屏幕完好/无割手感的碎裂"),
    ABNORMAL(2, "有割手感的碎裂/有玻璃碎屑的碎裂");
}
