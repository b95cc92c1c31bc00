/*
 * Reply to createTestReport, holding the report number, which is empty by default.
 */
package com.qualador.phonechecksystem.service

import androidx.annotation.Keep

@Keep
data class InspectModelResp(val reportNo:String = "")
