/*
 * Pairs a checked device's test report and app codes with a product id.
 */
package com.qualador.phonechecksystem.service

import androidx.annotation.Keep

@Keep
data class JdxRemainReqModel(
    val checkedDeviceInfo: TestReportEntity,
    val productId: Int,
    val  appCodeInfo:List<AppCodeInfoModel>
)
