package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep
import app.core.JsonFieldName

/**
 * All fields are nullable with null defaults, so a check that did not run is told apart from a
 * false or zero result. Each carrier has its own support flag and maximum network class, kept as
 * separate fields.
 */
@Keep
data class TelephonyEntity(
    @JsonFieldName("Status")
    var status: Int? = null,
    @JsonFieldName("RealStatus")
    var realStatus: Int? = null,
    @JsonFieldName("Sim1Detect")
    var sim1Detect: Boolean? = null,

    @JsonFieldName("Sim1Network")
    var sim1Network: Boolean? = null,
    @JsonFieldName("Sim2Detect")
    var sim2Detect: Boolean? = null,
    @JsonFieldName("isSupportCMCC")
    var isSupportCMCC: Boolean? = null,
    @JsonFieldName("detectMaxNetworkClassOfCMCC")
    var detectMaxNetworkClassOfCMCC: Int? = null,
    @JsonFieldName("isSupportCUCC")
    var isSupportCUCC: Boolean? = null,
    @JsonFieldName("detectMaxNetworkClassOfCUCC")
    var detectMaxNetworkClassOfCUCC: Int? = null,
    @JsonFieldName("isSupportCTCC")
    var isSupportCTCC: Boolean? = null,
    @JsonFieldName("detectMaxNetworkClassOfCTCC")
    var detectMaxNetworkClassOfCTCC: Int? = null
)
