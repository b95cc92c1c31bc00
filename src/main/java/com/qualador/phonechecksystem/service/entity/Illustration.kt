/*
 * Data holder for optional illustration text, kept through code shrinking.
 */
package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep

@Keep
data class Illustration(
    val illustrationText : String?,
)
