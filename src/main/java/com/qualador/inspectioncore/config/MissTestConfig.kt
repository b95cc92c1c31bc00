/*
 * Flags an item as an important mistake when its id or name matches an entry in two parallel
 * arrays. It also holds channel name strings and two integer constants.
 */
package com.qualador.inspectioncore.config

import android.text.TextUtils

/**
 * 必检漏检配置
 */

object MissTestConfig {

    const val QUALADOR = -1
    const val AIJIHUI = 12

    /**
     * 渠道
     */
    const val CHANNEL_AHS = "ahs"
    const val CHANNEL_AHS_CC = "ahs_cc"
    const val CHANNEL_AHS_CC_AJ = "ahs_cc_aj"
    const val CHANNEL_AHS_PP = "ahs_pp"
    const val CHANNEL_AHS_BD = "ahs_bd"
    const val CHANNEL_AHS_SALES = "ahs_sales"

    const val CHANNEL_AJH = "ajh"
    const val CHANNEL_AJH_SALES = "ajh_sales"

    const val CHANNEL_YYZX = "yyzx"
    const val CHANNEL_LTHS = "lths"
    const val CHANNEL_OPT = "opt"
    const val CHANNEL_DITUI = "ditui"
    const val CHANNEL_ZJDL = "zjdl"
    const val CHANNEL_JD = "jd"
    const val CHANNEL_YYZX_UNI = "yyzx_uni"

    /**
     * 重要错误项Id
     */
    var mStringArray = arrayOf("型号", "存储容量", "机身颜色", "边框背板", "机身是否弯曲", "屏幕外观", "屏幕显示", "指纹功能", "购买渠道", "受潮状况", "维修情况", "国内保修")

    /**
     * Paired by index with mStringArray, so both arrays must keep the same length and order. The
     * Int.MIN_VALUE in the first slot makes that entry match by name in practice.
     */
    var mIntArray = intArrayOf(Int.MIN_VALUE, 315, 456, 352, 355, 351, 350, 344, 314, 353, 332, 333)


    /**
     * 判断是否命中重要错误项
     */
    fun isImportantMistakeItem(name: String, id: Int): Boolean {
        // An empty name returns false at once, even when the id would match.
        if (TextUtils.isEmpty(name)) {
            return false
        } else {
            mStringArray.indices.forEach {
                // Matches on either test. Id 456 with any non-empty name returns true, and so does
                // the name "屏幕外观划痕" via a case-sensitive substring match on "屏幕外观".
                if (id == mIntArray[it] || name.contains(mStringArray[it], false)) {
                    return true
                }
            }
        }
        return false
    }
}
