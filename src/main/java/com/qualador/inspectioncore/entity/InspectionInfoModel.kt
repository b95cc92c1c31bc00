/*
 * Holds inspection settings read from JSON by Gson: a top-level model of string fields, plus
 * nested types for an authorization QR code and channel parameters. Gson matches JSON keys to
 * property names, so renaming a property changes the key it reads.
 */
package com.qualador.inspectioncore.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves null or an empty list, while an explicit
 * JSON null still gives null.
 */
data class InspectionInfoModel(

        val all_property_check: String? = null,
        val authorization_qr_code: AuthorQrCodeData? = null,
        val channelNameEn: String? = null,
        val channelNameZh: String? = null,
        val channelParameters: ChannelParameter? = null,
        val fake_check: String? = null,
        val inspection: String? = null,
        val phenomenon: String? = null,
        val printScreenAppCodes: List<String>? = listOf(),
        val privacy_clean: String? = null,
        val screen_capture_strategy: List<String>? = listOf(),
        val screen_check: String? = null,
        val sd_remove_tip: String? = null,
        val sim_remove_tip: String? = null,
        val sku_level_inquire: String? = null
) {
    /**
     * Both the QR payload and its token may be absent.
     */
    data class AuthorQrCodeData(
            val data: String? = null,
            val token: String? = null
    )

    /**
     * Every parameter is a nullable list of strings. The JSON key 007Ext is not a valid Kotlin
     * name, so SerializedName maps it to ext_007.
     */
    data class ChannelParameter(
            val has007Entry: List<String?>? = null,
            val hasMirrorEntry: List<String?>? = null,
            val isGetIMEIByImg: List<String?>? = null,
            val isBlockBySIM: List<String?>? = null,
            @SerializedName("007Ext")
            val ext_007: List<String?>? = null,
            val isQRCode: List<String>? = null,
            val multiProductID: List<String?>? = null,
            val matchProductIDfailed: List<String?>? = null,
            val isSaveReportNO: List<String?>? = null,
            val wifiCheck: List<String?>? = null,
            val isCloseWifi: List<String?>? = null,
            val isCloseBlueTooth: List<String?>? = null,
            val hasPreQC: List<String?>? = null,
            val hasScreenBoundaryTest: List<String?>? = null,
            val touchDetectionStyle: List<String?>? = null,
            val hasRunin: List<String?>? = null
    )
}
