package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep

/** A picture waiting to be put into OSS: target bucket and object name, and the local file. */
@Keep
data class UploadRecord(
    val bucketName: String?,
    val objectName: String,
    val filePath: String
)
