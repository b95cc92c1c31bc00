package com.qualador.niubi007.task

import com.google.gson.annotations.SerializedName

/**
 * A screen coordinate pair whose JSON keys are bound by SerializedName.
 */
internal data class TouchPoint(
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int
)
