/*
 * Pairs each inspection kind with a fixed integer code from 1 to 4.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
enum class InspectionType(
    val type: Int
) {
    PRE_INSPECTION(1), // 品质检验
    MAGIC_MIRROR(2), //机况一点通
    INSPECTION_007(3), //检修工具箱
    RUN_IN(4) // 跑分
}
