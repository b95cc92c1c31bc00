/*
 * Forwards to the wrapped collector only events whose payload is AiBoxColorData or
 * AiBoxFinishEvent, and silently drops every other event.
 */
package com.qualador.niubi007.ui.color

import app.core.Event
import com.qualador.niubi007.task.AiBoxColorData
import com.qualador.niubi007.task.AiBoxFinishEvent
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(private val collector: FlowCollector<Event>) :
    FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        when (value.payload) {
            is AiBoxColorData -> {
                collector.emit(value)
            }
            is AiBoxFinishEvent -> {
                collector.emit(value)
            }
        }
    }
}
