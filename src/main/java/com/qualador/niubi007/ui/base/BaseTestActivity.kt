package com.qualador.niubi007.ui.base

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.core.getEvents
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.R
import com.qualador.niubi007.entity.SdkSettings
import com.qualador.niubi007.task.OperationRequest
import com.qualador.niubi007.task.TestItem
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of the 007 SDK's item test screens (light sensor, proximity sensor, recording): the item's name and
 * progress from the starting intent, the box's operations on the item ([onAiOperation], delivered as
 * [OperationRequest] events while the screen lives), and the item's result, recorded for the session
 * (pass 1, fail 2 or the given code) when the screen ends with it.
 *
 * Extras: [EXTRA_ITEM_ID] (the item), [EXTRA_CURRENT] / [EXTRA_TOTAL] (progress, hidden when total is 0).
 */
abstract class BaseTestActivity : BaseActivity() {

    private val texts by lazy { TestTexts(this) }

    protected val itemId: Int get() = intent.getIntExtra(EXTRA_ITEM_ID, 0)
    protected val currentProgress: Int get() = intent.getIntExtra(EXTRA_CURRENT, 0)
    protected val totalProgress: Int get() = intent.getIntExtra(EXTRA_TOTAL, 0)
    protected val isHideProgress: Boolean get() = totalProgress <= 0

    /** The item's name as the screen shows it. */
    protected abstract fun getPropertyName(): String

    val propertyName: String
        @JvmName("propertyNameText") get() = getPropertyName()

    /** The item's result once the screen has one (0 while none). */
    var testResult: Int = 0
        private set

    fun textProvider(): TestTexts = texts

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getEvents().filter { it.event is OperationRequest }
            .onEach { onAiOperation(it.event as OperationRequest) }
            .launchIn(lifecycleScope)
    }

    private var pendingOperation: OperationRequest? = null

    /** An operation of the box on this item; the screens answer the ones they know. */
    open fun onAiOperation(payload: OperationRequest) {
        LogUtil.logInfo("${javaClass.simpleName} operation ${payload.operationId}")
        if (payload.testItem == null) payload.testItem = TestItem(itemId, propertyName)
        pendingOperation = payload
    }

    /** The box's last operation on this screen, to be answered (null while none came). */
    protected fun operationTask(): PendingOperation? = pendingOperation?.let { PendingOperation(it) }

    /** An operation of the box waiting for this screen's answer. */
    class PendingOperation(private val request: OperationRequest) {
        /** Answers the operation with data (an empty object when null). */
        fun bind(data: Any?) = request.operationOver(data ?: com.google.gson.JsonObject())
    }

    fun toastMsg(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** The box decided the item: passed or failed. */
    protected fun passTestBy007(passed: Boolean) {
        if (passed) setPassAndFinish(texts.passText()) else setFailAndFinish(texts.failText(), RESULT_FAIL)
    }

    fun setPassAndFinish(message: String?) = finishWith(RESULT_PASS, message)

    /** A pass the tester confirmed; [testUserType] says who decided (kept in the log). */
    fun setPassAndFinish(message: String?, isAppConfirmed: Boolean, testUserType: Int) {
        LogUtil.logInfo("${javaClass.simpleName} pass confirmed=$isAppConfirmed by $testUserType")
        finishWith(RESULT_PASS, message)
    }

    fun setFailAndFinish(message: String?, resultCode: Int) = finishWith(resultCode, message)

    /** Left without a result. */
    protected fun onClose() {
        finish()
    }

    private fun finishWith(result: Int, message: String?) {
        if (testResult != 0) return
        testResult = result
        LogUtil.logInfo("${javaClass.simpleName} item $itemId result $result $message")
        if (itemId != 0) {
            val name = runCatching { SdkSettings.sdkConfig.configFor007?.testItems }.getOrNull()
                ?.firstOrNull { it.itemId == itemId }?.name ?: propertyName
            Niubi007Helper.getInstance().emitResult(TestItem(itemId, name, result, System.currentTimeMillis()))
        }
        finish()
    }

    /** The texts of the item screens. */
    class TestTexts(private val activity: BaseActivity) {
        fun lightSensorName(): String = activity.getString(R.string.light_sensor_name)
        fun proximitySensorName(): String = activity.getString(R.string.p_sensor)
        fun passText(): String = activity.getString(R.string.success)
        fun failText(): String = activity.getString(R.string.fail)
    }

    companion object {
        const val EXTRA_ITEM_ID = "itemId"
        const val EXTRA_CURRENT = "current"
        const val EXTRA_TOTAL = "total"
        const val RESULT_PASS = 1
        const val RESULT_FAIL = 2
    }
}
