/*
 * Opens ScreenColorTest with the flag fromAiBox. On the IO dispatcher it then waits for an
 * activity-created event before sending an empty acknowledgement.
 */
package com.qualador.niubi007.task

import android.os.Bundle
import app.core.ActivityUtils
import app.core.Packet
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.ui.color.ScreenColorTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiBoxStartCommandTask(requestPacket: Packet) : BaseCommandTask(requestPacket) {
    override suspend fun run() {
        val bundle = Bundle()
        bundle.putBoolean("fromAiBox", true)
        ActivityUtils.startActivity(Niubi007Helper.getInstance().context, ScreenColorTest::class.java, bundle)
        withContext(Dispatchers.IO) {
            // The 3000 ms timeout throws, so no response is sent if no ActivityCreatedEvent
            // arrives in time.
            waitColorActivityCreated()
            val response = newResponse(requestPacket)
            sendResponse(response)
        }
    }
}
