package com.qualador.phonechecksystem.data

import androidx.annotation.Keep

@Keep
data class BaseResponse<out T>(
    val code: Int = Int.MIN_VALUE,
    val data: T?,
    val resultMessage: String?
) {
    /**
     * Both 0 and 200 count as success; a missing code stays Int.MIN_VALUE and fails.
     */
    fun isSuccessful(): Boolean = code == 0 || code == 200
}
