package app.core

import java.util.UUID

object IdGenerator {
    /** A new unique key (random UUID). */
    fun generateId(): String = UUID.randomUUID().toString()
}
