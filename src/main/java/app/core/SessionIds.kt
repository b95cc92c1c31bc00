package app.core

import java.util.UUID

object SessionIds {
    /** A new random session id (32 hex chars, no dashes). */
    fun create(): String = UUID.randomUUID().toString().replace("-", "")
}
