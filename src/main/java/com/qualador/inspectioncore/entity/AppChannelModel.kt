/*
 * Holds one channel's code, English and Chinese names, and whether it can be selected.
 */
package com.qualador.inspectioncore.entity

data class AppChannelModel(
    //渠道code名
    val appId: String? = null,
    //渠道名称，英文
    val channelNameEn: String? = null,
    //渠道名称，中文
    val channelNameZh: String? = null,
    //参数是否可选，默认是true，可选
    val selectAble: Boolean = true)
