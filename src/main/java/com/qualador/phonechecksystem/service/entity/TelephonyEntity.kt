/*
 * Holds one telephony check result for Gson serialization: two status codes, SIM detection for two
 * slots, network state for slot 1, and a support flag and maximum network class for each of CMCC,
 * CUCC and CTCC.
 */
package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing this class, whose fields Gson reaches by reflection;
 * null defaults leave untaken readings absent.
 */
@Keep
data class TelephonyEntity(
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("RealStatus")
    var realStatus: Int? = null,
    @SerializedName("Sim1Detect")
    var sim1Detect: Boolean? = null,

    @SerializedName("Sim1Network")
    var sim1Network: Boolean? = null,
    @SerializedName("Sim2Detect")
    var sim2Detect: Boolean? = null,
    @SerializedName("isSupportCMCC")
    var isSupportCMCC: Boolean? = null,
    @SerializedName("detectMaxNetworkClassOfCMCC")
    var detectMaxNetworkClassOfCMCC: Int? = null,
    @SerializedName("isSupportCUCC")
    var isSupportCUCC: Boolean? = null,
    @SerializedName("detectMaxNetworkClassOfCUCC")
    var detectMaxNetworkClassOfCUCC: Int? = null,
    @SerializedName("isSupportCTCC")
    var isSupportCTCC: Boolean? = null,
    @SerializedName("detectMaxNetworkClassOfCTCC")
    var detectMaxNetworkClassOfCTCC: Int? = null
)
