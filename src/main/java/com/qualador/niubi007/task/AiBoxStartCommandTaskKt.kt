package com.qualador.niubi007.task

import app.core.getEvents
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

suspend fun waitColorActivityCreated() {
    // Throws TimeoutCancellationException if nothing arrives within 3000 ms.
    withTimeout(3000L) {
        // Resumes on the first ActivityCreatedEvent from the shared event stream.
        suspendCancellableCoroutine<Any> {
            val flow = ColorActivityFlow(getEvents())
            // take(1): the collector ends with the first event, so withTimeout returns instead of waiting for it
            flow.take(1).onEach { event ->
                it.resume(1)
            }.launchIn(this)
        }
    }
}
