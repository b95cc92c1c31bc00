package com.qualador.niubi007.ui.camera

/**
 * error is true if any camera failed or no camera types were given.
 */
data class MultiCameraResultWithStatus(
    val error: Boolean,
    val result: List<MultiCameraResult>
)
