/*
 * Generic nullable response envelope whose isOk holds only for a code of exactly 0, so a null code
 * counts as failure.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
open class BaseJsonModel<T> {
    var code: Int? = null
    var total: Int? = null
    var data: T? = null
    var message: String? = null

    val isOk: Boolean
        get() = code?.equals(0) ?: false
}
