/*
 * Holds one result row: a property name ppn and its value ppv.
 */
package com.qualador.phonechecksystem.business.qrcode

import androidx.annotation.Keep

@Keep
data class ResultInfo (var ppn : String, var ppv : String)
