package app.core

import kotlinx.coroutines.flow.Flow

/**
 * An event of the 007 SDK's in-process event stream (EventKt's `events`): a payload (`event`, also read
 * as `payload`) and an optional callback that whoever handles the event calls with its answer
 * (see `executor` / `mapEvents`).
 */
class Event(val event: Any?) {
    val payload: Any? get() = event

    var callback: ((Any?) -> Unit)? = null
}

/**
 * An event whose callback receives the handler's answer when it has the payload's type, else the payload
 * itself (a handler that answers nothing still completes the callback).
 */
inline fun <reified T> Event(event: T, noinline callback: (T) -> Unit): Event =
    Event(event as Any?).also { e -> e.callback = { answer -> callback(if (answer is T) answer else event) } }

/** Posts without suspending; false when the stream's buffer is full. */
fun Event.post(): Boolean = tryPost(this)

/** The shared event stream. */
fun getEvents(): Flow<Event> = events

/** Runs action for each event that carries a callback and hands its answer to that callback. */
fun Flow<Event>.mapEvents(action: suspend (Event) -> Any?): Flow<Event> = executor(action)
