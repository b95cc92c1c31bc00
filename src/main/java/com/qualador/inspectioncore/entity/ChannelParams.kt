/*
 * Pairs a channel code with its list of values, which defaults to empty rather than null.
 */
package com.qualador.inspectioncore.entity

data class ChannelParams(
    //渠道code名
    val code: String? = null,
    //参数值，list类型
    val value: List<String>? = emptyList())
