package com.qualador.phonechecksystem.business.test

import com.qualador.inspectioncore.test.event.TestCancelledEvent
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** What the engine hears from a test screen on the EventBus while a test runs. */
class ResultCollector {
    val finished = mutableListOf<TestFinishedEvent>()
    val cancelled = mutableListOf<TestCancelledEvent>()

    @Subscribe
    fun onFinished(event: TestFinishedEvent) {
        finished.add(event)
    }

    @Subscribe
    fun onCancelled(event: TestCancelledEvent) {
        cancelled.add(event)
    }

    fun register() = apply { EventBus.getDefault().register(this) }
    fun unregister() = EventBus.getDefault().unregister(this)
}
