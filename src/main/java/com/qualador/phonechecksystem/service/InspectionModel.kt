/*
 * Inspection result holding the test report, app codes, IMEIs, product and warranty data; @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.qualador.phonechecksystem.service

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.qualador.phonechecksystem.util.DeviceInfoUtils

/**
 * sn is read from the device each time an instance is built without one.
 */
@Keep
data class InspectionModel(
    val appTestReport: TestReportEntity,
    val codes: List<AppCodeInfoModel>,
    @SerializedName("employeeNo")
    val employeeNo: String? = null,
    val imei: List<String?>,
    val productId: Int?,
    var productNo: String?,
    var resources: List<PicResources>? = null,
    val sn : String = DeviceInfoUtils.getSerialNumber(),
    var warrantyEndDt : Long? = null,
    var remark:String ?= null,
    val categoryId:Int ?= null
)
