package com.qualador.phonechecksystem.service.entity

import app.core.JsonFieldName
import androidx.annotation.Keep
import com.qualador.phonechecksystem.service.TestReportEntity

/**
 * Test report is serialized under the name appTestReport, not its property name.
 */
@Keep
data class IsMatchParameterEntity(
    var productId: Int? = null,
    @JsonFieldName("appTestReport")
    var testReportEntity: TestReportEntity? = null,
)
