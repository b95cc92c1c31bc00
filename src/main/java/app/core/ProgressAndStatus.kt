/*
 * A snapshot of eraser progress: percent and duration are optional, and the status defaults to
 * wiping.
 */
package app.core

import com.qualador.creative.eraser.ui.EraserState

data class ProgressAndStatus(
    val percent: Int? = null,
    val duration: String? = null,
    val status: EraserState = EraserState.WIPING
)
