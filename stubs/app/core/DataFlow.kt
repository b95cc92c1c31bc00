/*
 * Stand-in for a renamed kotlinx.coroutines type: the 007 SDK's `app.core.DataFlow` is used exactly as a
 * kotlinx.coroutines Flow (flowOn, onEach, launchIn), so it is that Flow.
 */
package app.core

typealias DataFlow<T> = kotlinx.coroutines.flow.Flow<T>
