/*
 * Pairs an employee number with an IMEI; both are required non-null strings.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class WriteFileCheckEntity(var employeeNo: String, var imei: String)
