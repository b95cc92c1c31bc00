package com.qualador.niubi007.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.core.getEvents
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.R
import com.qualador.niubi007.entity.SdkSettings
import com.qualador.niubi007.task.OperationRequest
import com.qualador.niubi007.task.TestItem
import com.qualador.creative.phonechecksource.model.CodeItem
import java.util.concurrent.ConcurrentHashMap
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

    /** The item's texts: its name in the session's config (else its key) and the pass/fail messages. */
    val testConfig: TestConfig by lazy {
        val name = runCatching { SdkSettings.sdkConfig.configFor007?.testItems }.getOrNull()
            ?.firstOrNull { it.itemId == itemId }?.name?.takeIf { it.isNotEmpty() } ?: TestItem(itemId).jsonKey
        TestConfig(name, texts.passText(), texts.failText())
    }

    /** The listener of the box's task that opened this screen (null when the screen was opened otherwise). */
    var taskStateListener: TaskStateListener? = null
        private set

    /** How long the next result waits before it is set and the screen ends (ms). */
    private var resultDelay = 0L

    fun setDelay(delayMillis: Int) {
        resultDelay = delayMillis.toLong()
    }

    /** Ready (null) or a state of the screen, told to the task that opened it. */
    fun setTaskState(state: Any?) {
        taskStateListener?.onState(state)
    }

    /** Whether the screen tells its task it is ready once created; false: the screen says so itself. */
    open fun autoReady(): Boolean = true

    /** What the screen adds to its result (kept in the log with the result). */
    open fun getNecessaryInfoForResult(): List<CodeItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskStateListener = listeners.remove(itemId)
        shown.add(itemId)
        getEvents().filter { it.event is OperationRequest }
            .onEach { onAiOperation(it.event as OperationRequest) }
            .launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        shown.remove(itemId)
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (autoReady()) setTaskState(null)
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

    /** A pass the tester decided on the screen ([testUserType] says who decided). */
    fun setPassAndFinish(message: String?, testUserType: Int) = setPassAndFinish(message, true, testUserType)

    fun setFailAndFinish(message: String?, resultCode: Int) = finishWith(resultCode, message)

    /** Left without a result. */
    protected fun onClose() {
        finish()
    }

    private fun finishWith(result: Int, message: String?) {
        if (resultDelay > 0) {
            val delayMillis = resultDelay
            resultDelay = 0
            Handler(Looper.getMainLooper()).postDelayed({ finishWith(result, message) }, delayMillis)
            return
        }
        if (testResult != 0) return
        testResult = result
        LogUtil.logInfo("${javaClass.simpleName} item $itemId result $result $message ${getNecessaryInfoForResult()}")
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

    /** The names and messages of the screen's item. */
    class TestConfig(val propertyName: String, val passResult: String, val failResult: String)

    /**
     * What a box task hears from the screen it opened: [onState] with null once the screen is ready for the
     * box's operations; [extras] what the screen tells the task about itself.
     */
    class TaskStateListener(private val listener: (Any?) -> Unit) {
        @Volatile
        var extras: Map<String, Any> = emptyMap()
            private set

        fun setExtras(extras: Map<String, Any>) {
            this.extras = extras
        }

        fun onState(state: Any?) = listener(state)
    }

    companion object {
        private val listeners = ConcurrentHashMap<Int, TaskStateListener>()
        private val shown = ConcurrentHashMap.newKeySet<Int>()

        /** Whether a screen of [itemId] is open. */
        fun isShown(itemId: Int): Boolean = itemId in shown

        /** The next screen of [itemId] reports its state to [listener]. */
        fun listen(itemId: Int, listener: TaskStateListener) {
            listeners[itemId] = listener
        }

        const val EXTRA_ITEM_ID = "itemId"
        const val EXTRA_CURRENT = "current"
        const val EXTRA_TOTAL = "total"
        const val RESULT_PASS = 1
        const val RESULT_FAIL = 2
    }
}
