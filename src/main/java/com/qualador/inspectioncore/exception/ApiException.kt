/*
 * API error that carries a string code and a non-null message; both constructors turn a null or
 * empty message into the empty string.
 */
package com.qualador.inspectioncore.exception

import android.text.TextUtils

/**
 * 接口异常
 */
open class ApiException : Exception {

    val code: String
    final override val message: String
    var ext: String? = null

    constructor(code: Int, message: String?) {
        // An integer code such as 901 is stored as the text "901".
        this.code = code.toString()
        this.message = if (TextUtils.isEmpty(message)) "" else message!!
    }

    constructor(code: String, message: String?) {
        this.code = code
        this.message = if (TextUtils.isEmpty(message)) "" else message!!
    }

    override fun toString(): String {
        return "ApiException{" + "code='" + code + '\''.toString() + ", message='" + message + '\''.toString() + '}'.toString()
    }
}
