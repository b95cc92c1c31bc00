/*
 * Pairs an enhanced result with the annotations added by the enhancement, if there are any.
 */
package app.core

internal data class EnhancementResult<out T>(
        val result: T,
        val enhancementAnnotations: Annotations?
)
