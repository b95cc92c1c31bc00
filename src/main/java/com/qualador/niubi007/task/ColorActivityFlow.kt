/*
 * Wraps an event flow and passes on only events whose payload is an ActivityCreatedEvent. The
 * source is collected anew for each collector.
 */
package com.qualador.niubi007.task

import app.core.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ColorActivityFlow(private val source: Flow<Event>) : Flow<Event> {
    override suspend fun collect(collector: FlowCollector<Event>) {
        source.collect { event: Event ->
            if (event.event is ActivityCreatedEvent) {
                collector.emit(event)
            }
        }
    }
}
