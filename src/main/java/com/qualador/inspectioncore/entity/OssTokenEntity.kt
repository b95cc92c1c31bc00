package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

/**
 * Data of `inspection/upload-info`: the OSS bucket and folder to upload to and the STS credentials.
 */
@Keep
data class OssTokenEntity(
    val bucketName: String? = null,
    val folder: String? = null,
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val securityToken: String? = null,
    val expiration: Long = 0L
)
