/*
 * Outcome of a clean step: success flag, optional progress fraction, error code.
 */
package app.core

data class CleanResult(
    val isSuccess: Boolean,
    val progress: Float? = null,
    val errCode: Int? = null
)
