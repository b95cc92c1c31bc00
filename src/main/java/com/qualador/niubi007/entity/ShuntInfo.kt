/*
 * Parcelable data that can be passed between Android components; only phoneModel may be null.
 */
package com.qualador.niubi007.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ShuntInfo(
    val phoneModel: String? = null,
    val color: String,
    val orderNo: String,
    val stayBright: Boolean
) : Parcelable
