package com.qualador.niubi007.task

import app.core.JsonFieldName

/**
 * A screen coordinate pair whose JSON keys are bound by JsonFieldName.
 */
internal data class TouchPoint(
    @JsonFieldName("x") val x: Int,
    @JsonFieldName("y") val y: Int
)
