package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

/**
 * Envelope of the inspection gateway's responses: `{"code":200,"data":...,"resultMessage":...}`.
 */
@Keep
data class BaseResponseEntity<T>(
    val code: Int = Int.MIN_VALUE,
    val data: T? = null,
    val resultMessage: String? = null
) {
    /** Both 0 and 200 count as success. */
    fun isSuccessful(): Boolean = code == 0 || code == 200
}
