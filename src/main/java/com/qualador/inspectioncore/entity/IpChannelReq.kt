package com.qualador.inspectioncore.entity

/**
 * Holds one optional IP string, which is null when not given.
 */
data class IpChannelReq(
    val ip: String? = null
)
