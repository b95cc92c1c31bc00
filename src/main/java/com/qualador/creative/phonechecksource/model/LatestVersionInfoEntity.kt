/*
 * Mutable holder for version record fields. Only id has a default, so callers must pass every
 * other field explicitly, even when it is null.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class LatestVersionInfoEntity(
    var id: Int? = null,
    var createdDt: String?,
    var sourceType: String?,
    var version: String?,
    var url: String?,
    var appId: String?,
    var appName: String?,
    var remark: String?,
    var operationSystem: String?,

    )
