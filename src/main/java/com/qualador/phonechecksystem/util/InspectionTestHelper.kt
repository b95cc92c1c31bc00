/*
 * Starts an inspection run from the app's configured properties and handles the results that come
 * back through a listener. On completion the listener writes each result into the matching
 * property and saves the test results, trade number, machine id and updated property list. It then
 * stores the callback that came with the results and posts an AiTestDoneEvent on EventBus. The
 * stored callback is read later through InspectionTestHelper, and the mirror starters only pass
 * the IMEI on.
 */
package com.qualador.phonechecksystem.util

import app.core.AppLog
import com.qualador.niubi007.TestDoneListener
import com.qualador.niubi007.entity.BackPanelDamageStatusEnum
import com.qualador.niubi007.entity.ConfigFor007
import com.qualador.niubi007.entity.ScreenDamageStatusEnum
import com.qualador.niubi007.entity.TestDone
import com.qualador.niubi007.task.TestItem
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.service.AppCodeInfoModel
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.PicResources
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.util.event.AiTestDoneEvent
import org.greenrobot.eventbus.EventBus

/**
 * Stays null until the first run completes, and each later completion overwrites it.
 */
var appCallback: (() -> Unit)? = null

/** The name the report's view model reads the callback by (InspectionViewModel). */
object InspectionTestHelper {
    @JvmStatic fun getAppCallback() = appCallback
}
/**
 * 成功回调
 */
fun onTestDone(results: TestDone) {
    postAiTestDoneEvent(results)
}


/**
 * 发送检测完成事件
 */
private fun postAiTestDoneEvent(results: TestDone) {
    ActivityTracker.ignoreForeground(false)
    // The event carries eight fields of the result but no per-item results; the listener has
    // already saved those before this post.
    EventBus.getDefault().post(
        AiTestDoneEvent(
            results.needShunt,
            results.stayBright,
            results.orderNo,
            results.color,
            results.phoneModel,
            results.inspectionReportId,
            results.timeout,
            results.retryTimes
        ))
}


fun startTest() {

    // A property with testItemId 0, or one hidden in the list, is not sent to the test; such a
    // property stays in the stored list unchanged.
    val testProperty = AppConfig.getAppProperty().filter{ it.testItemId != 0 && it.shouldHideInList() == false }
    val testItems = testProperty.map { TestItem(it.testItemId, it.propertyName) }

    AppLog.logInfoAny("testItems  $testItems")
    // getSessionId() must be non-null at this point, or the !! throws before any test starts.
    AsyncRunner.getNiubi007Helper().start007(
        ConfigFor007(
            testItems = testItems,
            session =  AppConfig.getSessionId()!!,
            screenDamageStatus = AppConfig.getScreenDamageStatusByCode(),
            backPanelDamageStatus = AppConfig.getBackPanelDamageStatusByCode()
        ),
        DeviceInfoUtils.getImei(),
        object : TestDoneListener{
            // The parameter appCallback shadows the top-level property of the same name, which is
            // why the fully qualified name is used below.
            override fun onTestDone(results: TestDone,  appCallback: () -> Unit) {
                val appPropertyList = AppConfig.getAppProperty()
                // Maps over the full property list, hidden entries included, and matches each
                // property to the first result with an equal itemId. Properties with no result are
                // returned untouched, and matched ones are changed in place and returned as the
                // same objects.
                val updateAppPropertyList = appPropertyList.map { appProperty ->
                    val result = results.result.firstOrNull { it.itemId == appProperty.testItemId }
                    result?.apply {
                        //保存检测结果
                        val node = AppCodeInfoModel(
                            jsonKey,
                            this.result.toString(),
                            "",
                            3,
                            resources?.map {
                                PicResources(
                                    description = it.description,
                                    resourceType = it.resourceType,
                                    resourceUrl = it.resourceUrl
                                )
                            },
                            inspectionDt
                        )
                        // Inside apply the result is the receiver, so jsonKey and inspectionDt
                        // come from the result. A null resources list stays null in the saved
                        // node.
                        AppConfig.saveTestResult(jsonKey, node)
                        appProperty.loading = false
                        appProperty.testResult = this.result
                        AppLog.logInfoAny("Update properties:     jsonKey:${appProperty.jsonKey}        testResult:${appProperty.testResult}      isTested:${appProperty.isTested}" )
                        // For example, 1 shows as pass and 2 as fail, while 11 and 17 get their
                        // own strings; any other code, such as 5, also shows as fail.
                        appProperty.statusName = when(appProperty.testResult){
                            1 -> TestManager.s().pass
                            2 -> TestManager.s().fail
                            11 -> TestManager.s().getString(R.string.shake_2_string)
                            17 -> TestManager.s().getString(R.string.spot_string)
                            else -> TestManager.s().fail
                        }
                    }
                    appProperty
                }

                // Everything is saved before the callback is stored and the event is posted, so
                // subscribers can read the updated state.
                AppConfig.saveTradeNo(results.orderNo)
                AppConfig.saveMachineId(results.machineId)
                AppConfig.saveAppProperty(updateAppPropertyList)
                appCallback.let { com.qualador.phonechecksystem.util.appCallback = it }
                // Called with one argument, this resolves to the top-level onTestDone, which posts
                // the event; the two-argument member does not match.
                onTestDone(results)
            }

        }
    )
}

/**
 * Both mirror starters pass only the device IMEI to the helper.
 */
fun startMirrorSession() {
    AsyncRunner.getNiubi007Helper().startMirror(DeviceInfoUtils.getImei())
}

fun startOldMirrorSession() {
    AsyncRunner.getNiubi007Helper().startOldMirror(DeviceInfoUtils.getImei())
}
