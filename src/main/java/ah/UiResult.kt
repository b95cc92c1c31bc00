package ah

/** The outcome of a step of a screen's work: its value, or its error. */
sealed class UiResult<out T> {
    class Success<out T>(val value: T) : UiResult<T>()

    /** [code] the server's error code (0 when none), [message] its text, or the [exception]. */
    class Error(val exception: Throwable? = null, val code: Int = 0, val message: String? = null) : UiResult<Nothing>()
}
