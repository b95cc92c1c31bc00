/*
 * Runs one test as a Runnable whose coroutines use a main-thread scope. run() registers the runner
 * with EventBus and then calls the subclass's execute(). The subclass reports its outcome through
 * finish or finishImmediately, and each of these posts a TestFinishedEvent through the handler.
 * The finished flag lets only the first report or stop through. stop() runs directly or when any
 * StopTestEvent arrives; it drops pending posts, unregisters from EventBus and cancels coroutines.
 */
package app.core

import android.content.Context
import android.os.Handler
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.business.test.StopTestEvent
import com.qualador.phonechecksystem.data.db.entity.HistoryEntry
import com.qualador.phonechecksystem.service.entity.AppTestName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.coroutines.CoroutineContext

/**
 * 测试运行器抽象类
 */
abstract class AbstractTestRunner(protected val context: Context) : Runnable, CoroutineScope {

    /**
     * Only isNeedShot and setNeedShot use this; finish reads shouldTakeScreenshot() instead.
     */
    private var needShot = false
    private val scope = MainScope()
    /**
     * A Handler made with no Looper binds to the constructing thread's Looper, so delayed events
     * run on that thread.
     */
    private val handler = Handler()
    /**
     * Once true, both finish methods return without posting, so at most one result event leaves a
     * runner.
     */
    private var finished = false
    private var jsonKey: String? = null
    private val testName = AppTestName()

    // AI检测标识
    private var aiTest = false

    // 检测id
    private var testId = 0

    open fun stop() {
        finished = true
        // This also drops a finish event still waiting out its 300 ms delay, so stopping just
        // after finish cancels that result.
        handler.removeCallbacksAndMessages(null)
        // stop may run before run() registered the runner, or more than once; the check skips
        // unregistering in those cases.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        cancel()
    }

    /**
     * A non-null list gets a result entry and a time entry, is serialized into the event, and is
     * changed in place; null skips history.
     */
    protected open fun getHistory(): MutableList<HistoryEntry>? {
        return null
    }

    protected open fun shouldTakeScreenshot(): Boolean {
        return false
    }

    protected fun getTestName() = testName

    protected abstract fun getName(): String

    abstract fun newInstance(): AbstractTestRunner

    fun finish(result: Int, testResultMessage: String, closeable: Boolean, type: Int) {
        if (!finished) {
            finished = true
            // When aiTest is true, the caller's type is replaced by 3.
            val testType = if (aiTest) 3 else type
            // The event is built when the post fires, so getHistory and shouldTakeScreenshot are
            // read 300 ms later, not at the call.
            handler.postDelayed({
                val event = TestFinishedEvent(
                    getName(),
                    result,
                    testResultMessage,
                    Int.MIN_VALUE,
                    closeable,
                    testType
                )
                event.jsonKey = jsonKey
                event.needShot = shouldTakeScreenshot()
                val history = getHistory()
                history?.let {
                    // A result of 1 gives entry type 1 and any other result gives 2, placed at the
                    // head, with the time entry last; for [a] and result 1 this gives [result, a,
                    // time].
                    if (result == 1) {
                        it.add(0, HistoryEntry(1, "检测结果", testResultMessage))
                    } else {
                        it.add(0, HistoryEntry(2, "检测结果", testResultMessage))
                    }
                    it.add(
                        HistoryEntry(
                            0, "检测时间",
                            DateTime.now().toString("MM-dd HH:mm:ss"),
                        )
                    )
                    event.historyJson = JsonUtils.toJson(it)
                }
                EventBus.getDefault().post(event)
            }, 300)
        }
    }

    /** The SIM runners' name for [finish]. */
    fun finish2(result: Int, testResultMessage: String, closeable: Boolean, type: Int) =
        finish(result, testResultMessage, closeable, type)

    /**
     * Posts with zero delay, still after the current message, always closeable, with the id when
     * it is non-zero and doubleCheck set, but without history or a screenshot flag.
     */
    fun finishImmediately(result: Int, testResultMessage: String) {
        if (!finished) {
            finished = true
            handler.postDelayed({
                val event = TestFinishedEvent(
                    getName(),
                    result,
                    testResultMessage,
                    Int.MIN_VALUE,
                    true
                )
                if (testId != 0) {
                    event.id = testId
                }
                event.isAiTest = aiTest
                event.doubleCheck = true
                event.jsonKey = jsonKey
                EventBus.getDefault().post(event)
            }, 0)
        }
    }

    abstract fun execute()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Registering before execute lets a StopTestEvent sent during the test reach stopTest;
     * EventBus throws if this object registers again without unregistering.
     */
    override fun run() {
        EventBus.getDefault().register(this)
        execute()
    }

    /**
     * No filter is applied, so one StopTestEvent stops every registered runner.
     */
    @Subscribe
    fun stopTest(evt: StopTestEvent) {
        stop()
    }

    fun isNeedShot(): Boolean {
        return needShot
    }

    fun setNeedShot(needShot: Boolean) {
        this.needShot = needShot
    }

    fun setTestId(testId: Int) {
        this.testId = testId
    }

    /**
     * json 检测标识
     */
    fun setJsonKey(jsonKey: String?) {
        this.jsonKey = jsonKey
    }

}
