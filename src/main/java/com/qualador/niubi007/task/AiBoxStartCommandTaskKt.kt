package com.qualador.niubi007.task

import app.core.getEvents
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

suspend fun waitColorActivityCreated() {
    // Throws TimeoutCancellationException if nothing arrives within 3000 ms.
    withTimeout(3000L) {
        // Resumes on the first ActivityCreatedEvent from the shared event stream.
        suspendCancellableCoroutine<Any> {
            val flow = ColorActivityFlow(getEvents())
            flow.onEach { event ->
                it.resume(1)
            }.launchIn(this)
        }
    }
}
