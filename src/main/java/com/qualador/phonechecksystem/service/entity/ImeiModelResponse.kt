/*
 * Result holding an optional IMEI string that defaults to null.
 */
package com.qualador.phonechecksystem.service.entity

data class ImeiModelResponse(
    val imei: String? = null,
)
