/*
 * Error callback for audio playback that logs the exception as a warning.
 */
package app.core

object PlayErrorHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        handlePlayError(e)
    }

    fun handlePlayError(e: Exception) {
        logWarnValue(e, e.localizedMessage)
    }
}
