/*
 * Pairs an optional product id with an optional test report for a match check.
 */
package com.qualador.phonechecksystem.service.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.qualador.phonechecksystem.service.TestReportEntity

@Keep
data class IsMatchParameterEntity(
    var productId: Int? = null,
    @SerializedName("appTestReport")
    var testReportEntity: TestReportEntity? = null,
)
