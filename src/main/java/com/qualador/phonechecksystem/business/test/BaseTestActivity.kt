/*
 * Runs a single inspection test screen and carries its result back to the caller. It reads its
 * position, property, AI flag, optional ready listener and JSON payload from the launching Intent.
 * Subclasses report pass, fail, unsupported or a free result code through many overloads. Each
 * overload latches shouldFinish, fills one of two shared TestResultRunnable objects and posts it
 * on the handler; the runnable then calls setResultAndFinish, which posts a TestFinishedEvent,
 * sets the activity result and finishes. Leaving before any result (back press or destroy) posts
 * one TestCancelledEvent instead, and onDestroy undoes the EventBus registration made in onCreate
 * and drops pending handler callbacks.
 */
package com.qualador.phonechecksystem.business.test

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.widget.Toast
import app.core.AppLog
import app.core.JsonHelper
import app.core.OssUploader
import app.core.TestResultRunnable
import app.core.TimePoint.now
import com.qualador.inspectioncore.entity.report.SkuGroupItem
import com.qualador.inspectioncore.test.event.TestCancelledEvent
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.test.ai.task.OperationRequest
import com.qualador.phonechecksystem.business.test.ai.task.ReadyListener
import com.qualador.phonechecksystem.data.db.AppRoomDatabase
import com.qualador.phonechecksystem.data.db.entity.HistoryEntry
import com.qualador.phonechecksystem.data.db.entity.TestRecord
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.service.entity.AppTestName
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.util.ObjectStore
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.util.screenshot
import com.google.gson.m
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseTestActivity : BaseActivity() {
    /**
     * Guards cancelTest so at most one TestCancelledEvent is posted per activity, even when
     * onClose and onDestroy both call it.
     */
    private var canceled = false
    @JvmField
    protected var current = 0
    @JvmField
    protected var total = 0
    /**
     * Milliseconds that result overloads without their own delay parameter wait before reporting.
     * Starts at 300 from delay() and is forced to 0 in onCreate for AI tests.
     */
    protected var delay: Int = delay()
    @JvmField
    protected var appProperty: AppProperty? = null
    private var appPropertyList: List<AppProperty>? = null
    private var skuGroupItemList: List<SkuGroupItem>? = null
    protected var appTestName: AppTestName = AppTestName()
    /**
     * Carries the delayed result runnables. onDestroy clears all its callbacks, so a result posted
     * but not yet run when the activity is destroyed never reaches setResultAndFinish.
     */
    @JvmField
    protected var handler: Handler = Handler()
    /**
     * Filled from ObjectStore in onCreate, notified once in onPostCreate when autoReady() is true,
     * then set to null.
     */
    protected var readyListener: ReadyListener? = null
    @JvmField
    protected var isAiTest = false
    /**
     * Parsed from the "payload" extra only when that string is non-empty; otherwise stays null.
     */
    protected var payload: m? = null

    /**
     * 取消测试
     */
    private fun cancelTest(cancelByUser: Boolean) {
        // A second call does nothing, so the cancelByUser value of the first call is the one that
        // gets reported.
        if (canceled) return
        canceled = true
        val event = TestCancelledEvent(getAppCode()).apply {
            this.cancelByUser = cancelByUser
        }
        EventBus.getDefault().post(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.apply {
            //获取当前是第几个
            current = getIntExtra(ARG_CURRENT, 1)
            //获取总共需要检测的项数
            total = getIntExtra(ARG_TOTAL, 1)
            //获取app_property
            appProperty = getParcelableExtra(ARG_APP_PROPERTY)
            isAiTest = getBooleanExtra(ARG_AI_TEST, false)
            // ARG_LISTENER holds a key into ObjectStore, not the listener itself. The object is
            // looked up only when autoGetListener() is true, and kept only if it is a
            // ReadyListener.
            getStringExtra(ARG_LISTENER)?.let { key ->
                if (autoGetListener())
                    ObjectStore.getInstance()?.takeObject<Any>(key)?.let {
                        if (it is ReadyListener)
                            readyListener = it
                    }
            }
            getStringExtra("payload")?.let {
                if (it.isNotEmpty()) payload = JsonHelper.fromJson(it, m::class.java)
            }
        }
        appPropertyList = AppConfig.appProperty
        skuGroupItemList = AppConfig.skuGroupList
        // Registration makes onAiOperation receive OperationRequest events; it must be matched by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // With zero delay the result runnable runs on the next handler pass instead of 300 ms
        // later. Overloads that take an explicit delay argument ignore this field.
        if (isAiTest) delay = 0
    }

    /**
     * Subclasses return false to skip the ObjectStore lookup and leave readyListener unset.
     */
    protected open fun autoGetListener() = true

    override fun onDestroy() {
        super.onDestroy()
        // If no result path has begun, destruction counts as a cancellation not made by the user.
        // After onClose this call is a no-op because canceled is already true.
        if (!shouldFinish) cancelTest(false)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Passing null removes every pending runnable and message on this handler, including a
        // queued pass or fail result.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has finished. Returning false from autoReady() keeps the listener so
        // a subclass can call onReady itself later.
        if (readyListener != null && autoReady()) {
            readyListener!!.onReady(null)
            readyListener = null
        }
    }

    open fun autoReady() = true

    /**
     * Empty by default; subclasses override it to act on OperationRequest events, delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAiOperation(payload: OperationRequest) {
    }

    /**
     * 是否隐藏进度
     */
    protected var isHideProgress = false
        private set

    /**
     * 当前app检测项对应的skuPropertyId
     */
    open fun getPropertyId(): Int =
        appProperty?.skuProperty?.id ?: -1

    /**
     * 当前app检测项的检测名称
     */
    protected open fun getPropertyName(): String =
        AppConfig.originalAppProperty
            .find { it.code == getAppCode() }?.name ?: ""

    @get:SuppressLint("SuspiciousIndentation")
    val isScreenExpanded: Boolean
        get() {
            // Uses real metrics, which include system bars. Example: 1080x1920 gives 0.5625, so
            // true; 1080x2400 gives 0.45, so false.
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            val ratio = displayMetrics.widthPixels.toFloat() / displayMetrics.heightPixels
            return ratio >= 0.53
        }

    private var lastClick: Long = 0
    /**
     * Outside AI tests one press cancels. In AI tests two presses within 1000 ms are needed, and
     * lastClick updates on every press. Presses at 0 and 800 ms close the test; presses at 0 and
     * 1500 ms show the toast twice.
     */
    override fun onBackPressed() {
        if (!isAiTest) onClose() else {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClick < 1000L) onClose()
            else Toast.makeText(this, "再次点击返回键取消本次测试", Toast.LENGTH_SHORT).show()
            lastClick = currentTimeMillis
        }
    }

    /**
     * cancelTest runs before finish so the event is marked as user-cancelled, and onDestroy's
     * later cancelTest(false) is then ignored.
     */
    protected fun onClose() {
        cancelTest(true)
        finish()
    }

    /**
     * 测试成功
     */
    fun setPassAndFinish(testResultMessage: String?) {
        // shouldFinish is a latch: the first result call wins and every later call, of any
        // overload, returns here. The runnable is filled only once, so fields an overload does not
        // set, such as testUserType here, keep TestResultRunnable's defaults.
        if (shouldFinish) return
        shouldFinish = true
        passRunnable.apply {
            this.testResultCode = 1
            this.testResultMessage = testResultMessage
            this.selectedId = Int.MIN_VALUE
            this.isAppConfirmed = false
        }
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 测试成功
     */
    fun setPassAndFinish(testResultMessage: String?, isAppConfirmed: Boolean) {
        if (shouldFinish) return
        shouldFinish = true
        passRunnable.apply {
            this.testResultCode = 1
            this.testResultMessage = testResultMessage
            this.selectedId = Int.MIN_VALUE
            this.isAppConfirmed = isAppConfirmed
        }
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 测试成功
     */
    protected fun setPassAndFinish(testResultMessage: String?, isAppConfirmed: Boolean, testUserType: Int) {
        if (shouldFinish) return
        shouldFinish = true
        passRunnable.apply {
            this.testResultCode = 1
            this.testResultMessage = testResultMessage
            this.selectedId = Int.MIN_VALUE
            this.isAppConfirmed = isAppConfirmed
            this.testUserType = testUserType
        }
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 测试成功
     */
    protected fun setPassAndFinish(
        testResultMessage: String?,
        selectedId: Int,
        delay: Int,
        testUserType: Int
    ) {
        if (shouldFinish) return
        shouldFinish = true
        passRunnable.apply {
            this.testResultCode = 1
            this.testResultMessage = testResultMessage
            this.selectedId = selectedId
            this.isAppConfirmed = false
            this.testUserType = testUserType
        }
        // The delay parameter shadows the field, so the AI-test zero delay does not apply here.
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 测试成功
     */
    fun setPassAndFinish(testResultMessage: String?, selectedId: Int, isAppConfirmed: Boolean) {
        if (shouldFinish) return
        shouldFinish = true
        passRunnable.apply {
            this.testResultCode = 1
            this.testResultMessage = testResultMessage
            this.selectedId = selectedId
            this.isAppConfirmed = isAppConfirmed
        }
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 测试成功
     */
    fun setPassAndFinish(testResultMessage: String?, selectedId: Int) {
        if (shouldFinish) return
        shouldFinish = true
        passRunnable.apply {
            this.testResultCode = 1
            this.testResultMessage = testResultMessage
            this.selectedId = selectedId
            this.isAppConfirmed = false
        }
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 测试失败
     */
    fun setFailAndFinish(testResultCode: Int, testResultMessage: String?) {
        // The caller chooses the code; the overloads without a code parameter use 2 for failure.
        if (shouldFinish) return
        shouldFinish = true
        failRunnable.apply {
            this.testResultCode = testResultCode
            this.testResultMessage = testResultMessage
        }
        handler.postDelayed(failRunnable, delay.toLong())
    }

    /**
     * 测试失败
     */
    fun setFailAndFinish(testResultMessage: String?) {
        if (shouldFinish) return
        shouldFinish = true
        failRunnable.apply {
            this.testResultCode = 2
            this.testResultMessage = testResultMessage
        }
        handler.postDelayed(failRunnable, delay.toLong())
    }

    /**
     * 测试失败
     */
    fun setFailAndFinish(testResultMessage: String?, isAppConfirmed: Boolean) {
        if (shouldFinish) return
        shouldFinish = true
        failRunnable.apply {
            this.testResultCode = 2
            this.testResultMessage = testResultMessage
            this.isAppConfirmed = isAppConfirmed
        }
        handler.postDelayed(failRunnable, delay.toLong())
    }

    /**
     * 测试失败
     */
    protected fun setFailAndFinish(
        testResultCode: Int,
        testResultMessage: String?,
        delay: Int,
        testUserType: Int
    ) {
        if (shouldFinish) return
        shouldFinish = true
        failRunnable.apply {
            this.testResultCode = testResultCode
            this.testResultMessage = testResultMessage
            this.testUserType = testUserType
        }
        handler.postDelayed(failRunnable, delay.toLong())
    }

    /**
     * 测试失败
     */
    fun setFailAndFinish(
        testResultCode: Int,
        testResultMessage: String?,
        delay: Int
    ) {
        if (shouldFinish) return
        shouldFinish = true
        failRunnable.apply {
            this.testResultCode = testResultCode
            this.testResultMessage = testResultMessage
        }
        handler.postDelayed(failRunnable, delay.toLong())
    }

    /**
     * 测试失败
     */
    protected fun setFailAndFinish(testResultMessage: String?, testUserType: Int, delay: Int) {
        if (shouldFinish) return
        shouldFinish = true
        failRunnable.apply {
            this.testResultCode = 2
            this.testResultMessage = testResultMessage
            this.testUserType = testUserType
        }
        handler.postDelayed(failRunnable, delay.toLong())
    }

    /**
     * 测试失败
     */
    fun setFailAndFinish(testResultMessage: String?, testUserType: Int) {
        if (shouldFinish) return
        shouldFinish = true
        failRunnable.apply {
            this.testResultCode = 2
            this.testResultMessage = testResultMessage
            this.testUserType = testUserType
        }
        handler.postDelayed(failRunnable, delay.toLong())
    }

    /**
     * 不支持
     */
    protected fun setUnSupportAndFinish(testResultMessage: String?, delay: Int, testUserType: Int) {
        if (shouldFinish) return
        shouldFinish = true
        passRunnable.apply {
            // Code 3 goes through passRunnable. Both runnables call setResultAndFinish the same
            // way, so only the code differs.
            this.testResultCode = 3
            this.testResultMessage = testResultMessage
            this.selectedId = Int.MIN_VALUE
            this.isAppConfirmed = false
            this.testUserType = testUserType
        }
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 测试完成
     */
    protected fun setFinish(
        testResultMessage: String?,
        testResultCode: Int,
        selectedId: Int,
        testUserType: Int
    ) {
        if (shouldFinish) return
        shouldFinish = true
        // Accepts any result code but uses the field delay, unlike setUnSupportAndFinish.
        passRunnable.apply {
            this.testResultCode = testResultCode
            this.testResultMessage = testResultMessage
            this.selectedId = selectedId
            this.isAppConfirmed = false
            this.testUserType = testUserType
        }
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 设置结果并退出测试
     */
    fun setResultAndFinish(
        propertyName: String?,
        testResultCode: Int,
        testResultMessage: String?,
        selectedId: Int,
        isAppConfirmed: Boolean,
        testUserType: Int
    ) {
        // propertyName arrives as getAppCode() when called from either runnable.
        val event = TestFinishedEvent(
            propertyName,
            testResultCode, testResultMessage, selectedId, isAppConfirmed, testUserType
        )
        // The only difference between the branches is the result entry type: 1 for code 1, and 2
        // for every other code, including 3. History is attached only when a subclass returns a
        // list. In that case testResultMessage must be non-null, and the result entry is placed
        // before the subclass entries.
        if (testResultCode == 1) {
            getNecessaryInfoForResult()?.let {
                val list = ArrayList<HistoryEntry>().apply {
                    add(0, HistoryEntry(1, "检测结果", testResultMessage!!))
                }
                list.addAll(it)
                event.historyJson = JsonHelper.toJson(list)
            }
        } else {
            getNecessaryInfoForResult()?.let {
                val list = ArrayList<HistoryEntry>().apply {
                    add(0, HistoryEntry(2, "检测结果", testResultMessage!!))
                }
                list.addAll(it)
                event.historyJson = JsonHelper.toJson(list)
            }
        }
        appProperty?.let { event.jsonKey = it.jsonKey }
        if (getPropertyId() != -1) event.id = getPropertyId()
        val originIntent = intent
        // The default 0 posts the event on EventBus; any other value skips the post and leaves the
        // activity result as the only report.
        val type = originIntent.getIntExtra(ARG_RESULT_TYPE, 0)
        if (type == 0) {
            EventBus.getDefault().post(event)
        }
        val resultIntent = Intent()
        // All original extras are echoed back to the caller, plus the selected id.
        resultIntent.putExtras(originIntent)
        resultIntent.putExtra(ARG_RESULT_SELECTED_ID, selectedId)
        setResult(RESULT_OK, resultIntent)

        // Set again here because setResultAndFinish is public and can be called directly. This
        // keeps onDestroy from posting a cancellation and blocks later result calls.
        shouldFinish = true
        finish()
    }

    /**
     * 获取执行检测code
     */
    protected abstract fun getAppCode(): String

    /**
     * Returning null leaves event.historyJson unset.
     */
    protected open fun getNecessaryInfoForResult(): List<HistoryEntry>? {
        return null
    }

    protected fun delay(): Int = 300

    /**
     * 截图并设置测试结果
     */
    fun screenShot(testResultCode: Int, testResultMessage: String, showMessage: String) {
        // Screenshot, rename, upload and database insert run on the IO dispatcher. Only the final
        // result call and toast return to Main.
        launch {
            withContext(Dispatchers.IO) {
                // Saves a WEBP at quality 25 and renames it to sessionId_appCode.webp in the same
                // directory. picturePath stays empty when screenshot returns null or the file does
                // not exist.
                val picturePath =
                    this@BaseTestActivity.screenshot(Bitmap.CompressFormat.WEBP, 25)
                        ?.let {
                            var picPath = ""
                            if (it.exists()) {
                                val newFile = File(
                                    it.parentFile,
                                    "${AppConfig.getSessionId()}_${getAppCode()}.webp"
                                )
                                it.renameTo(newFile)
                                picPath = newFile.path
                                OssUploader.uploadPictureWithCallback(
                                    picPath,
                                    newFile.name,
                                    getAppCode(),
                                )
                            }
                            picPath
                        } ?: ""

                AppLog.logInfoAny("onTouchOver result is $testResultCode picPath   $picturePath")
                // The result entry goes first and the time second; a screenshot entry of type 4 is
                // appended only when a path was produced.
                val list = ArrayList<HistoryEntry>().apply {
                    add(0, HistoryEntry(testResultCode, "检测结果", testResultMessage))
                    add(1, HistoryEntry(0, "检测时间", now().toString("MM-dd HH:mm:ss")))
                }
                if (picturePath.isNotEmpty()) {
                    list.add(HistoryEntry(4, "截图", picturePath))
                }
                // AppConfig.getSessionId() must be non-null here or the non-null assertion throws
                // on the IO thread.
                AppRoomDatabase.getDatabase(InspectionCore.getContext()).codeHistoryDao().insert(
                    TestRecord(
                        AppConfig.getSessionId()!!,
                        getAppCode(),
                        getPropertyName(),
                        JsonHelper.toJson(list),
                        System.currentTimeMillis()
                    )
                )
            }
            withContext(Dispatchers.Main) {
                // Any code other than 1 is reported as failure with code 2, testUserType 2 and a
                // 200 ms delay. A code of 3 is stored as 3 in the history but returned as 2. The
                // toast is shown even if an earlier result already latched shouldFinish.
                if (testResultCode == 1)
                    setPassAndFinish(
                        testResultMessage,
                        Int.MIN_VALUE,
                        200,
                        1
                    ) else setFailAndFinish(
                    testResultMessage,
                    2,
                    200
                )
                if (testResultCode == 1) {
                    ToastUtil.showPassToast(showMessage)
                } else {
                    ToastUtil.showFailedToast(showMessage)
                }
            }
        }
    }

    /**
     * 回传测试结果
     */
    private val passRunnable: TestResultRunnable = object : TestResultRunnable() {
        override fun run() {
            setResultAndFinish(
                getAppCode(),
                testResultCode,
                testResultMessage,
                selectedId,
                isAppConfirmed,
                testUserType
            )
        }
    }

    /**
     * 测试失败
     */
    private val failRunnable: TestResultRunnable = object : TestResultRunnable() {
        override fun run() {
            setResultAndFinish(
                getAppCode(),
                testResultCode,
                testResultMessage,
                selectedId,
                isAppConfirmed,
                testUserType
            )
        }
    }

    /**
     * 由007设置测试结果
     */
    fun passTestBy007(passed: Boolean) {
        // passed maps to code 1 with appTestName.pass, and otherwise to code 2 with
        // appTestName.fail. It always sets isAppConfirmed true and testUserType 3.
        if (shouldFinish) return
        shouldFinish = true
        passRunnable.apply {
            this.testResultCode = if (passed) 1 else 2
            this.testResultMessage = if (passed) appTestName.pass else appTestName.fail
            this.selectedId = Int.MIN_VALUE
            this.isAppConfirmed = true
            this.testUserType = 3
        }
        handler.postDelayed(passRunnable, delay.toLong())
    }

    /**
     * 是否已进入结束流程
     */
    @JvmField
    protected var shouldFinish = false

    companion object {
        /**
         * Intent extra keys shared with the code that launches these activities;
         * ARG_RESULT_SELECTED_ID is written back in the result Intent.
         */
        const val ARG_CURRENT = "current"
        const val ARG_TOTAL = "total"
        const val ARG_APP_PROPERTY = "app_property"
        const val ARG_RESULT_SELECTED_ID = "ARG_RESULT_SELECTED_ID"
        const val ARG_RESULT_TYPE = "ARG_RESULT_TYPE"
        const val ARG_LISTENER = "ARG_LISTENER"
        const val ARG_AI_TEST = "ARG_AI_TEST"
    }
}
