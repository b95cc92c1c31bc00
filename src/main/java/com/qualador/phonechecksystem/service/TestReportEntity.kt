/*
 * Holds one test report as a flat, mutable Gson model whose JSON keys come from each
 * SerializedName and mix casing, such as "sn" beside "StartTestTime", so renaming a property
 * leaves the wire format unchanged. Every constructor parameter has a default, which lets Kotlin
 * emit a no-argument constructor, and Gson fills the fields it finds. The device details sit in a
 * nested DeviceInfoEntity.
 */
package com.qualador.phonechecksystem.service

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.qualador.phonechecksystem.service.entity.DeviceInfoEntity

/**
 * Keep stops code shrinking from removing or renaming the class and its members. Three Int flags
 * start at -1, so a report without them serializes -1 rather than 0, while enterCharge and
 * reportCharge start at 0.
 */
@Keep
data class TestReportEntity(
        @SerializedName("selectFlag")
        var selectFlag: Int? = null,
        // SN
        @SerializedName("sn")
        var sn: String? = null,
        // Start Test Time
        @SerializedName("StartTestTime")
        var startTestTime: Long? = null,
        //Report Generated Time
        @SerializedName("ReportGeneratedTime")
        var reportGeneratedTime: Long? = null,
        // Product Id
        @SerializedName("ProductId")
        var productId: Int? = null,

        @SerializedName("TesterName")
        var testerName: String? = null,
        // 订单号
        @SerializedName("TradeNo")
        var tradeNo: String? = null,
        @SerializedName("machineId")
        var machineId: String? = null,
        @SerializedName("unionId")
        var unionId: String? = null,
        // Employee ID
        @SerializedName("EmployeeNo")
        var employeeNo: String? = null,
        // UUID
        @SerializedName("uuid")
        var uuid: String? = null,
        // App List
        @SerializedName("AppList")
        var appList: List<String>? = null,
        @SerializedName("autoDetectUnits")
        var autoDetectUnits: String? = null,
        @SerializedName("DeviceInfo")
        var deviceInfo: DeviceInfoEntity? = null,
        @SerializedName("otherInquiryUnits")
        var otherInquiryUnits: HashSet<Int>? = null,
        @SerializedName("versionIdentifier")
        var versionIdentifier: Int? = null,
        // -1 when not set
        @SerializedName("abnormalDisplay")
        var abnormalDisplay: Int = -1,
        @SerializedName("brightnessProblem")
        var brightnessProblem: Int = -1,
        @SerializedName("cellularType")
        var cellularType: String? = null,
        @SerializedName("hasPreChecked")
        var hasPreChecked: Int = -1,
        @SerializedName("AppId")
        var appId: String? = null,

        @SerializedName("AppChannel")
        var appChannel: String? = null,
        @SerializedName("EnterCharge")
        var enterCharge: Int = 0,
        @SerializedName("ReportCharge")
        var reportCharge: Int = 0

) {
}
