/*
 * Pairs a required employee number with a required IMEI string.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class WriteFileCheckEntity(
    var employeeNo: String,
    var imei: String,
)
