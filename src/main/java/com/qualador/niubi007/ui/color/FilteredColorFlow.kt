/*
 * Wraps an event flow so every collection passes through FilteringCollector, which keeps only
 * AiBox colour and finish events.
 */
package com.qualador.niubi007.ui.color

import app.core.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredColorFlow(private val flow: Flow<Event>) : Flow<Event> {
    override suspend fun collect(collector: FlowCollector<Event>) {
        flow.collect(FilteringCollector(collector))
    }
}
