/*
 * Holds the result of a log upload: an optional numeric status and a nullable reason.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class UpLoadLogResultEntity(var status: Int? = null, var reason: String?)
