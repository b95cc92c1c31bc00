/*
 * Kept data class wrapping one nullable illustration text.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
data class Illustration constructor(val illustrationText: String?)
