package com.qualador.inspectioncore.entity

/**
 * Holds a nullable appId and channel that default to null, and an operationalCentreId that
 * defaults to 0.
 */
data class IpChannelResp(
    val appId: String? = null,
    val channel: String? = null,
    val operationalCentreId: Int? = 0
)
