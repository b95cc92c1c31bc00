/*
 * Loads the startup inspection data through a chain of backend calls. loadTestData first gets a
 * trace id, then the version info, and checks its channel parameters. It then either opens
 * AuthActivity for authorization or calls matchByRules. matchByRules sends the device's hardware
 * traits; a match is stored and requestAppCodePropertyData is called, which builds the filtered,
 * sorted property list. Network calls subscribe on the io scheduler and results are handled on the
 * main thread; the two instance fields and most results live in AppConfig, and the outcome goes to
 * OnLoadInitialDataResult.
 */
package com.qualador.phonechecksystem.service

import app.core.AppLog
import app.core.DeviceIdHelper
import app.core.JsonUtils
import app.core.ModelInfo
import app.core.ModelStats
import app.core.ProductSelector
import io.reactivex.schedulers.Schedulers
import app.core.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.inspectioncore.entity.BaseResponseEntity
import com.qualador.inspectioncore.entity.ChooseProductEntity
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.inspectioncore.entity.ModelBrandEntity
import com.qualador.inspectioncore.entity.PricePropertyValue
import com.qualador.inspectioncore.entity.Property
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.inspectioncore.exception.UnKnowDeviceException
import com.qualador.inspectioncore.exception.UnSupportException
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.task.FeiShuMessageUploadTask
import com.qualador.phonechecksystem.service.entity.AppTestName
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.service.model.AppPropertyReq
import com.qualador.phonechecksystem.service.model.IdData
import com.qualador.phonechecksystem.service.model.ModelAppProperty
import com.qualador.phonechecksystem.service.model.Question
import com.qualador.phonechecksystem.service.utils.MapUtil
import com.qualador.phonechecksystem.service.utils.RxUtils
import com.qualador.phonechecksystem.ui.AuthActivity
import com.qualador.phonechecksystem.util.ActivityTracker
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.ServerConfigManager
import com.qualador.phonechecksystem.util.data.AppIdProvider
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *  @describe 请求接口数据
 */
class InitTestData {

    /**
     * Built anew by requestAppCodePropertyData from a non-empty property response, then sorted and
     * saved to AppConfig.
     */
    private lateinit var appProperties: MutableList<AppProperty>

    /**
     * Product id from the last successful matchByRules response; it is also saved through
     * AppConfig.saveProductId.
     */
    private var productId = 0

    /**
     * Runs the trace id request, then the version info request, then the channel parameter check,
     * then the final subscriber. That subscriber either starts AuthActivity or moves on to
     * matchByRules. Server failures and transport failures reach the callback's onError, but the
     * authorization branch calls no callback at all.
     */
    @SuppressLint("HardwareIds")
    fun loadTestData(onLoadInitialDataResult: OnLoadInitialDataResult?) {
        // Each request in this chain is resubscribed according to RxUtils.retryWithDelay before
        // its result is passed on.
        MyRetrofit.newInstance()
                .createBackEndSep()
                .getTraceId()
                .subscribeOn(Schedulers.io())
                .retryWhen(RxUtils.retryWithDelay())
                .flatMap { baseResponseEntity: BaseResponseEntity<IdData> ->
                    if (AppConfig.getAppId().isNullOrBlank()) {
                        // Writes an app id only when none is saved, so an existing id is never
                        // replaced.
                        AppConfig.saveAppId(AppIdProvider.getAppId())
                    }
                    //trace id 保存
                    if (baseResponseEntity.code == 200) {
                        // The !! means a 200 response without data throws inside flatMap, which
                        // ends the chain in the error consumer below.
                        AppConfig.saveTraceID(baseResponseEntity.data!!.traceId)
                        // The version info request is issued only after a 200 trace id response
                        // has been saved, and it has its own retry.
                        return@flatMap MyRetrofit.newInstance().createBackEndSep().getInspectionVersionInfo().retryWhen(RxUtils.retryWithDelay())
                    } else {
                        // A non-200 trace code becomes an ApiException. The error consumer later
                        // rewraps it as code -1 and keeps only its message.
                        return@flatMap Single.error(ApiException(baseResponseEntity!!.code, baseResponseEntity!!.resultMessage))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Runs on the main thread after observeOn. A valid 200 response can be swapped
                    // here for a synthetic error response with code -315 or -314.
                    kotlin.run {
                        // 校验渠道参数配置
                        if (it != null && 200 == it.code && it.data != null) {
                            // channelParameters is turned into a map; a null value or an empty map
                            // takes the -314 branch.
                            if (it.data!!.channelParameters != null && !MapUtil.objectToMap(it.data!!.channelParameters)
                                            .isNullOrEmpty()) {
                                // Any keys returned here are treated as a configuration error.
                                val keys = ServerConfigManager.getAvailableChannels(it?.data!!.channelParameters)
                                if (keys.isNotEmpty()) {
                                    // For keys "a" and "b" the message becomes "参数配置错误:a,b". It is
                                    // both queued as a work request named by the current time in
                                    // milliseconds and returned.
                                    val msg = StringBuilder().apply {
                                        append("参数配置错误:")
                                        keys.joinTo(this, ",")
                                    }
                                    // 上传到飞书
                                    WorkManager.getInstance(InspectionCore.getContext()).enqueueUniqueWork(
                                            System.currentTimeMillis().toString(),
                                            ExistingWorkPolicy.REPLACE,
                                            FeiShuMessageUploadTask.createRequest(msg.toString())
                                    )
                                    // Code -315 with null data is not 200, so the subscriber
                                    // reports ApiException(-315, message) to the callback.
                                    return@flatMap Single.just(BaseResponseEntity<InspectionInfoModel>(-315, null, msg.toString()))
                                }
                                // No problem keys were found, so the original response continues
                                // unchanged.
                                return@flatMap Single.just(it)
                            } else {
                                //-314 表明的是channel list 还没有返回
                                WorkManager.getInstance(InspectionCore.getContext()).enqueueUniqueWork(
                                        System.currentTimeMillis().toString(),
                                        ExistingWorkPolicy.REPLACE,
                                        FeiShuMessageUploadTask.createRequest("配置异常，无渠道参数返回")
                                )
                                // The synthetic code -314 marks a missing or empty channel
                                // parameter set; it reaches the callback like -315.
                                return@flatMap Single.just(BaseResponseEntity<InspectionInfoModel>(-314, null, "配置异常，无渠道参数返回"))
                            }
                        }
                        // Null, non-200 or data-less responses pass through untouched for the
                        // subscriber to judge.
                        return@flatMap Single.just(it)
                    }
                }
                .subscribe({
                    // The version info is saved before branching because matchByRules and
                    // requestAppCodePropertyData later read channelParameters back through
                    // AppConfig.getInspectionVersionInfo.
                    if (null != it && 200 == it.code) {
                        AppConfig.saveInspectionVersionInfo(it.data)
                        AppLog.logInfoAny("getInspectionVersionInfo:  ${it.data}")
                        try {
                            // When an authorization QR code object exists, matching is skipped
                            // entirely. If its data or token is blank, nothing further happens and
                            // no callback fires.
                            if (it.data?.authorization_qr_code != null) {
                                val uri = it.data?.authorization_qr_code?.data
                                val token = it.data?.authorization_qr_code?.token
                                if (!uri.isNullOrBlank() && !token.isNullOrBlank()) {
                                    val context = InspectionCore.getContext()
                                    val vipIntent = Intent(InspectionCore.getContext(), AuthActivity::class.java).apply {
                                        // NEW_TASK is needed to start an activity from a
                                        // non-activity context, and CLEAR_TASK clears the existing
                                        // task first.
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        putExtra("url", uri)
                                        putExtra("token", token)
                                    }
                                    context.startActivity(vipIntent)
                                }
                            } else {
                                // Device matching runs only when the version info carries no
                                // authorization QR code.
                                matchByRules(onLoadInitialDataResult)
                            }
                        } catch (e: Exception) {
                            // Exceptions here, including those thrown synchronously while starting
                            // matchByRules, are only logged; the callback is not told.
                            AppLog.logException(e)
                            AppLog.logInfoAny("getInspectionVersionInfo error:  ${e.localizedMessage}")
                        }
                    } else {
                        // Every non-200 response, including the synthetic -314 and -315, is
                        // reported with its own code and message.
                        onLoadInitialDataResult?.onError(
                                ApiException(
                                        it!!.code,
                                        it!!.resultMessage
                                )
                        )
                    }
                }, {
                    AppLog.logError("getInspectionVersionInfo:    ", "", it)
                    // Transport errors and exceptions thrown in the flatMap stages all reach the
                    // callback as code -1 with the throwable's message.
                    onLoadInitialDataResult?.onError(ApiException(-1, it.message))
                })
    }

    /**
     * Sends the device's traits to the matching endpoint. On a 200 response with data, it stores
     * the product fields and chains requestAppCodePropertyData. Server codes 9999, 100007 and
     * 100001 get special handling; any other code, a null response or a transport error goes to
     * onError.
     */
    fun matchByRules(onLoadInitialDataResult: OnLoadInitialDataResult?) {
        var vipDemarcateBindMin = ""
        var vipDemarcateBindMax = ""
        // The min bound is sent only when the min level equals 1, and the max bound only when the
        // max level equals 0. Otherwise each stays an empty string; when set, each is the
        // levelToAmount result followed by 万.
        if (ModelStats.getBindMinLevel() == 1) {
            vipDemarcateBindMin = "${ModelStats.levelToAmount(ModelStats.getBindMinLevel())}万"
        }
        if (ModelStats.getBindMaxLevel() == 0) {
            vipDemarcateBindMax = "${ModelStats.levelToAmount(ModelStats.getBindMaxLevel())}万"
        }
        // The IMEI is sent as its first 6 characters only when it is longer than 6: a 15-character
        // IMEI sends 6 characters, while a 6-character one sends "". The serial number is cut to 4
        // the same way. type is fixed at 1, and categoryId is "6" or "1".
        val modelBrandEntity = ModelBrandEntity(model = DeviceInfoUtils.getModel(),
                ramSize = DeviceInfoUtils.getRamTotalText(),
                romSize = DeviceInfoUtils.getRomTotalText(),
                brand = DeviceInfoUtils.getBrand(),
                type = 1,
                cpuFreq = DeviceInfoUtils.getCpuMaxFreqGhz(),
                chip = Build.HARDWARE,
                vendorId = DeviceIdHelper.getDeviceId(),
                vipDemarcateBindMin = vipDemarcateBindMin,
                vipDemarcateBindMax = vipDemarcateBindMax,
                serial = if (DeviceInfoUtils.getImei().length > 6) DeviceInfoUtils.getImei().substring(0, 6) else "",
                serialNumber = DeviceInfoUtils.getSerialNumber().let { if (it.length > 4) it.substring(0, 4) else "" },
                categoryId = (if (DeviceInfoUtils.isCategoryIdSix()) "6" else "1"),
                region = ModelInfo.getRegionCode(),
                maxRefreshRate = DeviceInfoUtils.refreshRateMax,
                batteryCapacity = DeviceInfoUtils.getBatteryCapacity().toInt()
        )
        // Logs the full request as JSON before sending it.
        AppLog.logInfo("InitTestData", "modelBrandEntity:${JsonUtils.toJson(modelBrandEntity)}")
        // Here retryWhen is placed after observeOn, so retries are arranged downstream of the
        // switch to the main thread.
        MyRetrofit.newInstance().createBackEndSep().matchByRules(modelBrandEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(RxUtils.retryWithDelay())
                .subscribe({
                    if (null != it && 200 == it.code) {
                        if (null == it.data) {
                            Single.error<Any>(UnSupportException(InspectionCore.getContext().getString(R.string.un_support_device)))
                        }
                        // The !! on data means a 200 response without data throws here.
                        productId = it.data!!.productId
                        AppLog.logInfo("InitTestData", "response:${JsonUtils.toJson(it)}")
                        AppConfig.saveProductName(it.data!!.productName)
                        // Product name, id, scene and category are saved before the property
                        // request, because that request reads the product id and category back
                        // from AppConfig.
                        AppConfig.saveProductId(productId)
                        // The fixed values 2 and 1 are written on every successful match.
                        AppConfig.saveInfoType(2)
                        AppConfig.saveSelectFlag(1)
                        AppConfig.saveInspectionScene(it.data!!.inspectionScene)
                        AppConfig.saveCategoryId(it.data!!.categoryId)
                        // Passes no questions; the callback is handed on so the property stage
                        // reports the final outcome.
                        requestAppCodePropertyData(null, onLoadInitialDataResult)
                    } else if (it != null) {
                        // run lets the selector branches leave with return@run without calling the
                        // callback.
                        kotlin.run {
                            // Without a callback, a non-200 match is only logged as a warning.
                            if (onLoadInitialDataResult != null) {
                                when (it.code) {
                                    9999 -> {
                                        // Code 9999 opens the product selector only when
                                        // matchProductIDfailed contains "2"; otherwise it is
                                        // reported as an ApiException.
                                        val isSupport = AppConfig.getInspectionVersionInfo()?.channelParameters?.matchProductIDfailed?.contains("2")
                                        if (isSupport == true) {
                                            // The selector is posted to the UI thread and launched
                                            // in a Main coroutine. If no activity is current,
                                            // nothing runs and no callback is invoked.
                                            ActivityTracker.currentActivity?.runOnUiThread {
                                                CoroutineScope(Dispatchers.Main).launch {
                                                    ActivityTracker.currentActivity?.let { ProductSelector.select(it) }
                                                }
                                            }
                                            return@run
                                        }
                                        onLoadInitialDataResult.onError(
                                            ApiException(
                                                it!!.code,
                                                it!!.resultMessage
                                            )
                                        )
                                    }
                                    // Code 100007 is reported as UnSupportException with the
                                    // server's message.
                                    100007 -> {
                                        onLoadInitialDataResult.onError(
                                            UnSupportException(
                                                it.resultMessage
                                            )
                                        )
                                    }
                                    100001 -> {
                                        // For code 100001, "2" in multiProductID is checked first,
                                        // so the candidate list wins when both "2" and "3" are
                                        // present.
                                        val isSupport = AppConfig.getInspectionVersionInfo()?.channelParameters?.multiProductID?.contains("2")
                                        val isSupportChoose = AppConfig.getInspectionVersionInfo()?.channelParameters?.multiProductID?.contains("3")
                                        if (isSupport == true) {
                                            val chooseList: MutableList<ChooseProductEntity> = mutableListOf()
                                            // A null chooseProductList still yields an
                                            // UnKnowDeviceException, with an empty list.
                                            if (it.data!!.chooseProductList != null) {
                                                for (i in it.data!!.chooseProductList!!.indices) {
                                                    val chooseProductListBean = it.data!!.chooseProductList!![i]
                                                    chooseList.add(
                                                        ChooseProductEntity(
                                                            chooseProductListBean.productId,
                                                            chooseProductListBean.productName,
                                                            chooseProductListBean.inspectionScene,
                                                            chooseProductListBean.categoryId
                                                        )
                                                    )
                                                }
                                            }
                                            // Passes the candidates to the caller through onError;
                                            // errorMessage must be non-null because of the !!.
                                            onLoadInitialDataResult.onError(
                                                UnKnowDeviceException(
                                                    chooseList,
                                                    it.data!!.errorMessage!!
                                                )
                                            )
                                            return@run
                                        }
                                        // With "3", the selector is opened as in the 9999 case and
                                        // no callback is invoked.
                                        if (isSupportChoose == true) {
                                            ActivityTracker.currentActivity?.runOnUiThread {
                                                CoroutineScope(Dispatchers.Main).launch {
                                                    ActivityTracker.currentActivity?.let { ProductSelector.select(it) }
                                                }
                                            }
                                            return@run
                                        }
                                        // With neither "2" nor "3" present, the fixed
                                        // multiple-model message replaces the server's message.
                                        onLoadInitialDataResult.onError(
                                            ApiException(
                                                it!!.code,
                                                "匹配到多个型号"
                                            )
                                        )
                                    }
                                    else -> {
                                        // All other codes keep the server's code and message.
                                        onLoadInitialDataResult.onError(
                                            ApiException(
                                                it!!.code,
                                                it!!.resultMessage
                                            )
                                        )
                                    }
                                }
                            } else {
                                AppLog.logWarnMessage("onLoadInitialDataResult = null")
                            }
                        }
                    } else {
                        // A null response body is reported as code -1 with the convert_exception
                        // string.
                        if (onLoadInitialDataResult != null) {
                            onLoadInitialDataResult.onError(
                                ApiException(
                                    -1,
                                    InspectionCore.getContext()
                                        .getString(R.string.convert_exception)
                                )
                            )
                        }
                    }
                }, {
                    // Subscription errors, including retried transport failures, reach the
                    // callback as code -1.
                    AppLog.logError("onLoadInitialDataResult:    ", "", it)
                    onLoadInitialDataResult?.onError(ApiException(-1, it.message))
                })
    }

    /**
     * Fetches app test properties for the saved product id, sent as null when the saved id is 0 or
     * less, together with the saved category and the given questions. It then turns each returned
     * item into an AppProperty, filters and sorts them, and saves them. Completion, not a
     * successful response alone, triggers onCompleted.
     */
    fun requestAppCodePropertyData(
            questions: List<Question>?,
            onLoadInitialDataResult: OnLoadInitialDataResult?
    ) {
        MyRetrofit.newInstance().createBackEndSep()
                .getAppPropertyCode(AppPropertyReq(if (AppConfig.getProductId(0) > 0) AppConfig.getProductId(0) else null, AppConfig.getCategoryId(), questions))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only code 200 is treated as success.
                    if (null != it && it!!.code == 200) {

                        if (!it.data.isNullOrEmpty()) {
                            // A fresh list per response keeps repeated calls from adding to
                            // earlier results.
                            appProperties = ArrayList()
                            // The unfiltered response is saved before any item is dropped below.
                            AppConfig.saveOriginalAppProperty(it.data!!)
                            // The item's position in the response becomes its order. Only the part
                            // of its code before the first "." is used, so "abc.x" becomes "abc".
                            it.data?.forEachIndexed { index, appCodePropertyDataModel ->
                                val appProperty = ModelAppProperty.createPropertyNew(
                                    appCodePropertyDataModel.code?.split(".")?.get(0)
                                        ?: "",
                                    appCodePropertyDataModel.name ?: "",
                                    true,
                                    index
                                )
                                val hasKey = appProperty?.jsonKey ?: ""
                                val ext007 =
                                    AppConfig.getInspectionVersionInfo()?.channelParameters?.ext_007
                                // Each value gets its list position as both sort and order, and
                                // its id as both ids; a null id becomes 0.
                                var subAppProperty = appProperty?.apply {
                                    skuProperty =
                                        Property(
                                            id = appCodePropertyDataModel.id ?: 0,
                                            propertyCode = appCodePropertyDataModel.code ?: "",
                                            testOrder = index,
                                            propertyValues =
                                                appCodePropertyDataModel.appPropertyValues?.mapIndexed { mapIndex, device ->
                                                    PricePropertyValue(
                                                        priceVersionPropertyId = device.id ?: 0,
                                                        sort = mapIndex,
                                                        propertyValueId = device.id ?: 0,
                                                        order = mapIndex,
                                                        propertyValueName = device.name ?: ""
                                                    )
                                                } ?: emptyList()
                                        )
                                }
                                // Properties whose key appears in ext_007 are flagged
                                // shouldHideAtPerson.
                                if (ext007?.contains(hasKey) == true && subAppProperty != null) {
                                    subAppProperty.shouldHideAtPerson = true
                                }
                                // An item is kept only when its name and key are non-blank and the
                                // key is in AppTestKey.keyList; every other item is logged and
                                // dropped.
                                if (subAppProperty?.propertyName?.isNotBlank() == true && hasKey.isNotBlank() && AppTestKey.keyList()
                                        .contains(hasKey)
                                ) {
                                    appProperties.add(subAppProperty!!)
                                } else {
                                    AppLog.logInfoAny("create appProperty null")
                                }
                            }
                            // When haveSideKeyCodeOrder returns a positive value, an AutoSideKey
                            // entry is added. It goes right after PressFeeling (order 5 gives 6),
                            // or at the returned value when PressFeeling is absent.
                            if (ModelAppProperty.haveSideKeyCodeOrder(appProperties) > 0) {
                                val pressFeelAppProperty =
                                    appProperties.find { it.jsonKey == "PressFeeling" }
                                appProperties.add(
                                    ModelAppProperty.createPropertyNew(
                                        "AutoSideKey",
                                        AppTestName().autoSideKeyTest, true,
                                        pressFeelAppProperty?.order?.plus(1) ?: ModelAppProperty.haveSideKeyCodeOrder(appProperties)
                                    )
                                )
                            }
                            // Sorts using AppProperty's own comparison, so the marking loop below
                            // sees the final order.
                            appProperties.sort()
                            // 取出不是后台测试的那一项，将他标记为true
                            for (index in 0 until appProperties.size - 1) {
                                // The loop stops before the last index so index + 1 stays valid.
                                // Only the first testByApp item followed by a non-testByApp item
                                // is marked: in [app, app, other], index 1 gets lastOne. If there
                                // is no such change, nothing is marked.
                                val currentAppProperty = appProperties[index]
                                val nextAppProperty = appProperties[index + 1]
                                if (currentAppProperty.testByApp && !nextAppProperty.testByApp) {
                                    currentAppProperty.lastOne = true
                                    break
                                }
                            }
                        }
                        // An empty result is not saved, so AppConfig keeps any earlier property
                        // list.
                        if (appProperties.isNotEmpty()) {
                            AppConfig.saveAppProperty(appProperties)
                        }
                        Single.just(null)
                    } else if (it != null) {
                        // In RxJava lambda subscribers, an exception thrown in the next handler
                        // goes to the error lambda, so the completion lambda does not run.
                        throw ApiException(it!!.code, it!!.resultMessage)
                    } else {
                        throw ApiException(
                                -1,
                                InspectionCore.getContext().getString(R.string.pricename_2_appname_exception)
                            )
                    }
                }, {
                    // Only ApiException gets the failed_to_get text in ext; other throwables pass
                    // through unchanged.
                    if (it is ApiException) {
                        it!!.ext = InspectionCore.getContext()
                            .getString(R.string.failed_to_get)
                    }
                    onLoadInitialDataResult?.onError(it)
                }, {
                    // The init-over flag and onCompleted come only from this completion path,
                    // never after an error.
                    AppConfig.saveInitOver()
                    onLoadInitialDataResult?.onCompleted()
                })
    }

    /**
     * onError receives failures from any of the three stages; onCompleted is called only by
     * requestAppCodePropertyData.
     */
    interface OnLoadInitialDataResult {
        fun onError(exception: Throwable)
        fun onCompleted()
    }


    companion object {

        @JvmField
        var hasTestSeBanChoose: Boolean = false
    }

}
