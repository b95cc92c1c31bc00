package com.qualador.inspectioncore.entity

/**
 * Content defaults to empty; callers supply the serialized log payload.
 */
data class UploadLogInfoReq(
    val content: String = "",
    val type: String = "fe-log-Android",
) {
    /** The form OssUploader2 builds: the log content JSON. */
    constructor(extraData: String) : this(content = extraData)
}
