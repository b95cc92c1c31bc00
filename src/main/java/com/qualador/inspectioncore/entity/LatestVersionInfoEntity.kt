/*
 * Mutable record for one app release, with its version, download URL and target operating system.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

/**
 * Only id has a default, so every other argument must be passed explicitly.
 */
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
        var operationSystem: String?
)
