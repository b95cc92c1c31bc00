/*
 * Describes a request by path and method, with an optional j payload.
 */
package com.qualador.phonechecksystem.service

import androidx.annotation.Keep

import com.google.gson.j

@Keep
data class JdxReqModel(val path: String, val method: String, val data: j? = null)
