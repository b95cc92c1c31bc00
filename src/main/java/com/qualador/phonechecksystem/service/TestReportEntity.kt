package com.qualador.phonechecksystem.service

import app.core.JsonFieldName
import androidx.annotation.Keep
import com.qualador.phonechecksystem.service.entity.DeviceInfoEntity

@Keep
data class TestReportEntity(
        @JsonFieldName("selectFlag")
        var selectFlag: Int? = null,
        // SN
        @JsonFieldName("sn")
        var sn: String? = null,
        // Start Test Time
        @JsonFieldName("StartTestTime")
        var startTestTime: Long? = null,
        //Report Generated Time
        @JsonFieldName("ReportGeneratedTime")
        var reportGeneratedTime: Long? = null,
        // Product Id
        @JsonFieldName("ProductId")
        var productId: Int? = null,

        @JsonFieldName("TesterName")
        var testerName: String? = null,
        // 订单号
        @JsonFieldName("TradeNo")
        var tradeNo: String? = null,
        @JsonFieldName("machineId")
        var machineId: String? = null,
        @JsonFieldName("unionId")
        var unionId: String? = null,
        // Employee ID
        @JsonFieldName("EmployeeNo")
        var employeeNo: String? = null,
        // UUID
        @JsonFieldName("uuid")
        var uuid: String? = null,
        // App List
        @JsonFieldName("AppList")
        var appList: List<String>? = null,
        @JsonFieldName("autoDetectUnits")
        var autoDetectUnits: String? = null,
        @JsonFieldName("DeviceInfo")
        var deviceInfo: DeviceInfoEntity? = null,
        @JsonFieldName("otherInquiryUnits")
        var otherInquiryUnits: HashSet<Int>? = null,
        @JsonFieldName("versionIdentifier")
        var versionIdentifier: Int? = null,
        // -1 when not set
        @JsonFieldName("abnormalDisplay")
        var abnormalDisplay: Int = -1,
        @JsonFieldName("brightnessProblem")
        var brightnessProblem: Int = -1,
        @JsonFieldName("cellularType")
        var cellularType: String? = null,
        @JsonFieldName("hasPreChecked")
        var hasPreChecked: Int = -1,
        @JsonFieldName("AppId")
        var appId: String? = null,

        @JsonFieldName("AppChannel")
        var appChannel: String? = null,
        @JsonFieldName("EnterCharge")
        var enterCharge: Int = 0,
        @JsonFieldName("ReportCharge")
        var reportCharge: Int = 0

) {
}
