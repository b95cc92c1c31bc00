package com.qualador.niubi007.task

import app.core.Event
import app.core.Packet
import app.core.emit2
import com.qualador.niubi007.LogUtil

/**
 * Turns a request of the box into its task by the header's command code; a code it does not know gets
 * UnsupportedCommandTask (answered with code 2).
 */
object TaskFactory {
    /** Open the colour page (ScreenColorTest) and answer once it is created. */
    const val CODE_START = 10101

    /** The colour test is over: the colour page closes, then the box is answered. */
    const val CODE_COLOR_FINISH = 10102

    /** The session is over: answer, upload the logs under data.serialNo, report the test done. */
    const val CODE_FINISH = 10103

    /** Show a colour (data: color, screenLight, messageId) and answer with the page's brightness. */
    const val CODE_COLOR = 10104

    fun createTask(packet: Packet): BaseCommandTask = when (packet.header.code) {
        CODE_START -> AiBoxStartCommandTask(packet)
        CODE_COLOR_FINISH, CODE_FINISH -> AiBoxFinishCommandTask(packet)
        CODE_COLOR -> AiBoxColorCommandTask(packet)
        in ItemOperationTask.CODES -> ItemOperationTask(packet)
        else -> fullscreenTask(packet) ?: UnsupportedCommandTask(packet)
    }

    /** The full-screen page tasks, each for the codes it names (FullscreenTouchTask: the touch grid). */
    private fun fullscreenTask(packet: Packet): BaseCommandTask? =
        listOf<CommandTaskBase>(FullscreenTouchTask())
            .firstOrNull { packet.header.code in it.getSupportedCodes() }?.bind(packet)
}

/** A colour pushed by the box, handed to the colour page; answered with the data and the brightness shown. */
class AiBoxColorCommandTask(requestPacket: Packet) : BaseCommandTask(requestPacket) {
    override suspend fun run() {
        val data = requestPacket.data?.getAsJsonObject("data") ?: requestPacket.data
        val color = data?.get("color")?.asString
        if (color == null) {
            LogUtil.logWarning("colour command without a colour")
            return
        }
        val colorData = AiBoxColorData(
            color,
            data.get("screenLight")?.asFloat ?: 1f,
            data.get("messageId")?.asString ?: ""
        )
        emit2(Event<Any?>(colorData) { brightness ->
            val response = newResponse(requestPacket)
            response.data = requestPacket.data?.deepCopy()?.apply {
                if (brightness is Float) addProperty("screenBrightness", brightness)
            }
            sendResponse(response)
        })
    }
}
