/*
 * Runs one phone check on a main-thread coroutine scope and reports its outcome once over
 * EventBus. Subclasses implement execute, which run calls, and call report when done. Report
 * builds a PhoneCheckReport, puts a result row first and a time row last in the optional detail
 * list, then posts it. The finished flag, set by report or stop, turns every later report into a
 * no-op.
 */
package app.core

import android.content.Context
import com.qualador.creative.phonechecksource.model.CodeItem
import com.qualador.niubi007.entity.TestItemNames
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus

abstract class PhoneCheckTask(
    private val jsonKey: String, context: Context
) : Runnable, CoroutineScope {
    private val scope: CoroutineScope = MainScope()
    private var finished = false
    private var isFirstReport = true
    abstract fun execute()
    protected abstract val name: String?
    protected open val detailList: MutableList<CodeItem?>?
        get() = null

    val result: TestItemNames = TestItemNames()


    fun report(
        code: Int,
        testResultMessage: String,
        arbitrationFlag: Boolean,
        level: Int
    ) {
        if (finished) return
        finished = true
        // While isFirstReport is true, the level argument is ignored and 3 is sent.
        val reportLevel = if (isFirstReport) 3 else level
        val message = PhoneCheckReport(
            name, code, testResultMessage, Int.MIN_VALUE, arbitrationFlag, reportLevel
        )
        message.setJsonKey(jsonKey)
        message.setAppendTime(shouldAppendTime())
        // Reads the open getter once into a local; when it is null, no rows are added and no
        // detail list is set.
        val detailList: MutableList<CodeItem?>? = detailList
        detailList?.let {
            if (code == 1){
                // Code 1 gets row type 1; any other code gets row type 2.
                it.add(0, CodeItem(1, "检测结果", testResultMessage))
            }else{
                it.add(0, CodeItem(2, "检测结果", testResultMessage))
            }
        }
        detailList?.add(
            CodeItem(0, "检测时间", DateTime.now().toString("MM-dd HH:mm:ss"))
        )
        detailList?.let {
            message.setDetailList(DetailListConverter.convert(it));
        }
        EventBus.getDefault().post(message)
    }

    protected open fun shouldAppendTime(): Boolean {
        return false
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun run() {
        execute()
    }


    open fun stop() {
        finished = true
        // Cancels the scope's coroutines; setting finished first also blocks any later report.
        cancel()
    }
}
