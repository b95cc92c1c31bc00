package com.qualador.phonechecksystem.service.entity

import app.core.JsonFieldName

import com.qualador.phonechecksystem.service.TestReportEntity

/**
 * The JsonFieldName annotations map these properties to the snake_case keys product_id and
 * app_test_report, so renaming the properties does not change the JSON.
 */
class FakerMachineCheckRequestBodyEntity(@field:JsonFieldName("product_id")
                var productId: Int? = null, @field:JsonFieldName("app_test_report")
                var testReportEntity: TestReportEntity? = null) {

}
