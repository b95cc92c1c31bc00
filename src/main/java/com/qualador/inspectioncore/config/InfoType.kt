package com.qualador.inspectioncore.config

/**
 * Kind of info record; 0 is the fallback when the type is not known.
 */
object InfoType {
    const val UNKNOWN = 0//未知
    const val ORDER = 1//订单
    const val PRODUCT = 2//产品
    const val XIAO_MI = 3 //小米产品
}
