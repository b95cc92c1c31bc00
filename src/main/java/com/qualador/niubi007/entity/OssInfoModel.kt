/*
 * Holds object-storage credentials and location fields, all nullable, with a creation time stamped
 * from the monotonic since-boot clock.
 */
package com.qualador.niubi007.entity

import android.os.SystemClock
import androidx.annotation.Keep

@Keep
data class OssInfoModel(
    var accessKeyId: String?,
    var accessKeySecret: String?,
    var bucketHost: String?,
    var expiration: Int?,
    var ossBucketName: String?,
    var ossEndPoint: String?,
    var ossPath: String?,
    var securityToken: String?,
    val initTime: Long = SystemClock.elapsedRealtime()
) {
    fun checkExpired(): Boolean {
        return true
    }
}
