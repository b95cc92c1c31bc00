/*
 * Error callback for the volume change step; it logs the exception and its message.
 */
package app.core

object ChangeModeErrorHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        handleChangeModeError(e)
    }

    fun handleChangeModeError(e: Exception) {
        logException(e)
        logInfoAny("changeMode fail     ${e.localizedMessage}")
    }
}
