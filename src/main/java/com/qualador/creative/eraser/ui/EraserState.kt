/*
 * Declares ten constants whose ordinals follow this declaration order.
 */
package com.qualador.creative.eraser.ui

enum class EraserState {
    PRE_INIT,
    INIT,
    PRE_RESET,
    PRE_WIPE,
    WIPING,
    WIPE_FAIL,
    UPLOADING,
    CREATE_REPORT_FAIL,
    UPLOAD_FAIL,
    SUCCESS
}
