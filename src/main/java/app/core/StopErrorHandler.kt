/*
 * Error callback for stopping the player; it logs the exception and a stop-failure message.
 */
package app.core

object StopErrorHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        handleStopError(e)
    }

    fun handleStopError(e: Exception) {
        logException(e)
        logInfoAny("BackMicRunnable stop Player error:  ${e.localizedMessage}")
    }
}
