package com.qualador.phonechecksystem.service.entity

import com.google.gson.annotations.SerializedName

import com.qualador.phonechecksystem.service.TestReportEntity

/**
 * The SerializedName annotations map these properties to the snake_case keys product_id and
 * app_test_report, so renaming the properties does not change the JSON.
 */
class FakerMachineCheckRequestBodyEntity(@field:SerializedName("product_id")
                var productId: Int? = null, @field:SerializedName("app_test_report")
                var testReportEntity: TestReportEntity? = null) {

}
