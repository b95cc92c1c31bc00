package com.qualador.niubi007.task

import android.app.Activity
import android.os.Bundle
import app.core.ActivityUtils
import app.core.SdkContext
import app.core.getEvents
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.entity.SdkSettings
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A box command that opens one of the SDK's full-screen pages for a test item (FullscreenTouchTask: the
 * touch grid). The page reports its outcome as a [FullscreenResultEvent]; the task then records the item's
 * result (1 passed, 2 failed) for the session and answers the box with it. A page that reports nothing
 * within the command's `timeout` (seconds, [DEFAULT_TIMEOUT_SECONDS] when absent) counts as failed.
 *
 * The request's data names the item: `{"data": {"itemId": .., "timeout": ..}}` (or the fields at the top).
 */
abstract class CommandTaskBase : BaseCommandTask() {

    /** The command codes (the packet header's code) this task answers. */
    abstract fun getSupportedCodes(): List<Int>

    /** Opens the task's page (through [launchActivity]). */
    protected abstract suspend fun launchFullscreenActivity()

    /** Lets go of what the task holds once it is answered or stopped. */
    abstract fun release()

    private val itemData: JsonObject?
        get() = requestPacket.data?.let { data ->
            if (data.has("data") && data.get("data").isJsonObject) data.getAsJsonObject("data") else data
        }

    /** Starts the page as the SDK starts its pages (a new task from the SDK's context), with the item id. */
    protected fun launchActivity(activity: Class<out Activity>) {
        val extras = Bundle()
        itemData?.get("itemId")?.takeIf { it.isJsonPrimitive }?.let { extras.putInt(EXTRA_ITEM_ID, it.asInt) }
        ActivityUtils.startActivity(SdkContext.getContext(), activity, extras)
    }

    override suspend fun run() = coroutineScope {
        val timeoutSeconds = itemData?.get("timeout")?.takeIf { it.isJsonPrimitive }?.asLong
            ?: DEFAULT_TIMEOUT_SECONDS
        // listening before the page opens, so its outcome can't come before anyone waits for it
        val outcome = async(start = CoroutineStart.UNDISPATCHED) {
            getEvents().map { it.event }.filter { it is FullscreenResultEvent }.first() as FullscreenResultEvent
        }
        kotlinx.coroutines.withContext(Dispatchers.Main) { launchFullscreenActivity() }
        val result = withTimeoutOrNull(timeoutSeconds * 1000) { outcome.await() }
            ?: FullscreenResultEvent(false).also { outcome.cancel() }
        LogUtil.logInfo("${javaClass.simpleName} page ended, passed=${result.passed}")
        val code = if (result.passed) RESULT_PASS else RESULT_FAIL
        itemData?.get("itemId")?.takeIf { it.isJsonPrimitive }?.asInt?.let { itemId ->
            val name = runCatching { SdkSettings.sdkConfig.configFor007 }.getOrNull()?.testItems?.firstOrNull { it.itemId == itemId }?.name ?: ""
            Niubi007Helper.getInstance().emitResult(
                TestItem(itemId, name, code, System.currentTimeMillis())
            )
        }
        val response = newResponse(requestPacket)
        response.data = JsonObject().apply {
            add("data", (itemData?.deepCopy() ?: JsonObject()).apply {
                addProperty("result", code)
                add("untouched", Gson().toJsonTree(result.untouched))
            })
        }
        sendResponse(response)
        release()
    }

    override fun stop() {
        release()
    }

    companion object {
        const val EXTRA_ITEM_ID = "itemId"
        const val DEFAULT_TIMEOUT_SECONDS = 120L
        const val RESULT_PASS = 1
        const val RESULT_FAIL = 2
    }
}

/** What a full-screen page of the SDK reports when it ends: passed, and the points it still lacked. */
internal class FullscreenResultEvent(val passed: Boolean, val untouched: List<TouchPoint> = emptyList())
