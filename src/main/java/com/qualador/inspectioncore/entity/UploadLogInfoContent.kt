/*
 * Holds device, app and OS details plus a log value, with platform set to "Android" unless given.
 * The secondary constructor maps positional arguments onto named fields and passes fileName in as
 * log.
 */
package com.qualador.inspectioncore.entity

data class UploadLogInfoContent(
    val platform: String = "Android",
    val IMEI: String? = null,
    val SN: String? = null,
    val reportNo: String? = null,
    val log: String? = null,
    val appVersion: String? = null,
    val osVersion: String? = null,
    val deviceType: String? = null,
) {
    /** The form OssUploader2 builds. */
    constructor(imei: String?, sN: String?, deviceType: String?, fileName: String?, appInfo: String?, osInfo: String?) :
        this(IMEI = imei, SN = sN, log = fileName, appVersion = appInfo, osVersion = osInfo, deviceType = deviceType)
}
