/*
 * Keeps one shared event stream: tryPost and emit2 publish into it, and collectors apply executor
 * so each event carrying a callback receives the result of action.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach

private val eventFlow: MutableSharedFlow<Event> = MutableSharedFlow(extraBufferCapacity = 1)

fun Flow<Event>.executor(action: suspend (Event) -> Any? = {}) = onEach {
    val handler = it.callback ?: return@onEach
    handler(action(it))

}

val events: MutableSharedFlow<Event> get() = eventFlow

fun tryPost(value: Event): Boolean = eventFlow.tryEmit(value)

suspend fun emit2(event: Event) = events.emit(event)
