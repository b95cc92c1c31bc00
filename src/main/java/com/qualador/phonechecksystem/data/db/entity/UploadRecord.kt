package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep

/**
 * A picture waiting to be put into OSS: target bucket, object key and the local file. OssUploader
 * prepares it; ImageUploadTask reads it back from its work input (as PutObjectEntity) and uploads.
 */
@Keep
data class UploadRecord(
    val bucketName: String?,
    val objectKey: String,
    val uploadFilePath: String
)

typealias PutObjectEntity = UploadRecord
