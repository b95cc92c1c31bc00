package com.qualador.niubi007.task

import android.app.Activity
import android.os.Bundle
import app.core.ActivityUtils
import app.core.Event
import app.core.Packet
import app.core.SdkContext
import app.core.emit2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.ui.base.BaseTestActivity
import com.qualador.niubi007.ui.record.RecordActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The box's operations on an item's screen, by command code: the record screen's 1001 (start recording),
 * 1002 (stop and hand over the recording), 1003 / 1005 (play it through the earpiece / the speaker) and
 * 1004 / 1006 (stop playing). The request names the item (`{"data": {"itemId": .., "timeout": ..}}`, and
 * what the operation needs, e.g. `audio`). When no screen of the item is open the task opens it (the
 * screen of the item's key, [ITEM_SCREENS]) and waits until it says it is ready; then it hands the
 * operation to the screen (an [OperationRequest] event, BaseTestActivity.onAiOperation) and answers the
 * box with the screen's answer under `data` (result 2 with a message when there is no screen or no answer
 * within `timeout` seconds).
 */
class ItemOperationTask(requestPacket: Packet) : BaseCommandTask(requestPacket) {

    private val itemData: JsonObject
        get() = requestPacket.data?.let { data ->
            if (data.has("data") && data.get("data").isJsonObject) data.getAsJsonObject("data") else data
        } ?: JsonObject()

    override suspend fun run() {
        val data = itemData
        val itemId = data.get("itemId")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        val timeoutMillis = (data.get("timeout")?.takeIf { it.isJsonPrimitive }?.asLong ?: DEFAULT_TIMEOUT_SECONDS) * 1000
        val screen = ITEM_SCREENS[TestItem(itemId).jsonKey]
        val answer: Any? = when {
            screen == null -> failure("no screen for item $itemId")
            !BaseTestActivity.isShown(itemId) && !open(itemId, screen, timeoutMillis) -> failure("item $itemId screen not ready")
            else -> operate(data, timeoutMillis) ?: failure("no answer to ${requestPacket.header.code}")
        }
        val response = newResponse(requestPacket)
        response.data = JsonObject().apply {
            add("data", if (answer is JsonElement) answer else Gson().toJsonTree(answer))
        }
        sendResponse(response)
    }

    /** Opens the item's screen and waits until it is ready for operations. */
    private suspend fun open(itemId: Int, screen: Class<out Activity>, timeoutMillis: Long): Boolean {
        val ready = CompletableDeferred<Unit>()
        BaseTestActivity.listen(itemId, BaseTestActivity.TaskStateListener { state -> if (state == null) ready.complete(Unit) })
        withContext(Dispatchers.Main) {
            ActivityUtils.startActivity(SdkContext.getContext(), screen, Bundle().apply {
                putInt(BaseTestActivity.EXTRA_ITEM_ID, itemId)
            })
        }
        return withTimeoutOrNull(timeoutMillis) { ready.await() } != null
    }

    /** Hands the operation (the request's code) to the open screen; its answer, or null without one in time. */
    private suspend fun operate(data: JsonObject, timeoutMillis: Long): Any? {
        val answer = CompletableDeferred<Any>()
        val payload = OperationPayload(data.deepCopy().apply { addProperty("operationId", requestPacket.header.code) })
        payload.operationOver = { answer.complete(it) }
        LogUtil.logInfo("item operation ${payload.operationId} on ${data.get("itemId")}")
        emit2(Event(OperationRequest(payload)))
        return withTimeoutOrNull(timeoutMillis) { answer.await() }
    }

    private fun failure(message: String): JsonObject {
        LogUtil.logWarning(message)
        return JsonObject().apply {
            addProperty("result", 2)
            addProperty("msg", message)
        }
    }

    companion object {
        /** The operation codes of the item screens. */
        val CODES = 1001..1006

        const val DEFAULT_TIMEOUT_SECONDS = 30L

        /** The screen of each item key the box operates on. */
        val ITEM_SCREENS: Map<String, Class<out Activity>> = mapOf(
            "Recorder" to RecordActivity::class.java,
        )
    }
}
