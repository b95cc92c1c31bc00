/*
 * Builds the list of home-screen entries for the UI and keeps it current as remote support checks
 * finish. One productResult LiveData, seeded from AppConfig, feeds two mapped LiveData: device
 * header text and the inspection configuration. On construction the initial list is built from
 * AppConfig flags. The first configuration value then starts remote queries for the AC check and
 * for each business type whose stored support flag is still -1 (unknown). Responses save 1 or 0
 * back to AppConfig, and both responses and errors call refresh methods that replace or insert one
 * icon by type, each time on a fresh copy of the list so homeIcons emits a new value.
 */
package com.qualador.phonechecksystem.ui

import app.core.AppLog
import app.core.DefaultTask
import app.core.FeatureFlags
import app.core.HomeIcon
import app.core.HomeIconType
import app.core.InspectionRepository
import app.core.ProductInfoLoader
import app.core.Result
import app.core.TestBase
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import androidx.arch.core.util.Function
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.qualador.inspectioncore.entity.BaseResponseEntity
import com.qualador.inspectioncore.entity.GetBizReq
import com.qualador.inspectioncore.entity.GetBizResp
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.inspectioncore.entity.InspectionType
import com.qualador.inspectioncore.entity.JdxResultEntity
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.screen_color_test.ScreenColorTest
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.model.AcCheckSupport
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.service.test.WifiTestService
import com.qualador.phonechecksystem.service.utils.RxUtils
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.google.gson.JsonElement
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The Application supplies colors, resources and the context for starting activities. State is
 * split between homeIcons, productResult and the support flags persisted in AppConfig, which every
 * refresh method reads back.
 */
class IndexViewModel(application: Application, repo: InspectionRepository) : AndroidViewModel(application) {

    /**
     * Home icon list exposed to UI.
     */
    val homeIcons = MutableLiveData<List<TestBase>>()

    /**
     * Inspection configuration of the current product result.
     */
    val inspectionConfig: LiveData<InspectionInfoModel?>

    /**
     * Device header info derived from the current product result.
     */
    val deviceInfo: LiveData<DeviceHeaderInfo>

    /**
     * Holds the subscription of the most recent AC support check and is reassigned on every
     * checkSupport007 call.
     */
    private var supportCheckDisposable: Disposable? = null
    /**
     * Seeded with a success result built from stored AppConfig values, with product id defaulting
     * to 0 and name to an empty string. Nothing in this class assigns it again, so both mapped
     * LiveData see only this seed.
     */
    private val productResult = MutableLiveData<Result.ResultSuccess<JdxResultEntity>?>(
        Result.ResultSuccess(
            JdxResultEntity(
                productId = AppConfig.getProductId(0),
                productName = AppConfig.getProductName(""),
                inspectionConfigInfo = AppConfig.inspectionVersionInfo
            )
        )
    )

    /**
     * Order matters: the two mapped LiveData must be assigned before the observer below is
     * attached. initSupportDefaults runs before buildHomeIcons so that the flags read while
     * building already reflect missing entries and product id 0.
     */
    init {
        AppLog.logInfoAny("IndexViewModelV2 init")
        deviceInfo = Transformations.map(productResult, DeviceInfoMapper())
        inspectionConfig = Transformations.map(productResult, InspectionConfigMapper())
        initSupportDefaults()
        val initialIcons = buildHomeIcons(ProductInfoLoader.getConfigMap())
        homeIcons.value = initialIcons
        // Transformations.map only computes while it is observed, so observeForever is what makes
        // the mapper run against the seeded productResult. The observer removes itself in its
        // first onChanged, so onConfigUpdated runs at most once for this instance.
        inspectionConfig.observeForever(object : Observer<InspectionInfoModel?> {
            override fun onChanged(value: InspectionInfoModel?) {
                inspectionConfig.removeObserver(this)
                onConfigUpdated(value)
            }
        })
    }

    /**
     * Any exception from either call is logged and not rethrown, so callers never see a failure
     * here.
     */
    fun checkWifiAndLocationStatus() {
        try {
            isLocationEnabled(getApplication())
            WifiTestService.checkWifiOnOrConnected(getApplication())
        } catch (e: Exception) {
            AppLog.logErrorValue(this, "error is " + e.message)
        }
    }

    /**
     * Reacts to the first inspection configuration and starts the remote support checks.
     */
    private fun onConfigUpdated(config: InspectionInfoModel?) {
        AppLog.logInfoAny("IndexViewModelV2 updateConfigs: $config")
        // A null configuration, which InspectionConfigMapper returns for a null result, stops here
        // and no remote check is started.
        if (config == null) {
            return
        }
        // The AC check is only requested while its stored flag is unknown (-1). Once a response
        // saves 0 or 1, later configurations skip it.
        if (AppConfig.has007Entry && AppConfig.supported007 == -1) {
            checkSupport007()
        }
        // queryBusinessSupport filters by the -1 flags itself, so calling it unconditionally sends
        // a request only when something is still unknown.
        queryBusinessSupport()
        // Reassigns a copy of the unchanged list, which makes homeIcons emit again with the same
        // contents.
        val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
        AppLog.logInfoAny("IndexViewModelV2 list: $list")
        homeIcons.value = list
    }

    /**
     * Replaces the icon of the same type, or inserts the icon before the last-report entry
     * (or at the end when that entry is absent).
     */
    private fun putIcon(list: MutableList<TestBase>, homeIcon: HomeIcon): MutableList<TestBase> {
        // Matches by HomeIcon type, so at most one icon per type is kept by this method.
        // DefaultTask is the last-report entry that buildHomeIcons appends last. Example: for
        // [PRE_INSPECTION, DISPLAY, PRIVACY, DefaultTask], a new MIRROR icon goes in at index 3,
        // giving [..., PRIVACY, MIRROR, DefaultTask]. The list passed in is mutated and also
        // returned.
        val current = list.firstOrNull { it is HomeIcon && it.type == homeIcon.type }
        if (current == null) {
            val defaultTaskIndex = list.indexOf(DefaultTask)
            if (defaultTaskIndex >= 0) {
                list.add(defaultTaskIndex, homeIcon)
            } else {
                list.add(homeIcon)
            }
        } else {
            list[list.indexOf(current)] = homeIcon
        }
        return list
    }

    /**
     * Product id 0 is the fallback when none is stored. In that case all four flags are set to 0
     * (not supported), which also keeps queryBusinessSupport and the AC check from asking, since
     * both only request flags still at -1.
     */
    private fun initSupportDefaults() {
        if (AppConfig.getProductId(0) == 0) {
            AppConfig.saveSupported007(0)
            AppConfig.saveSupportedMagicMirror(0)
            AppConfig.saveSupportedPreInspection(0)
            AppConfig.saveSupportedRunIn(0)
        }
        // Each business without an entry is forced to 0, so its flag can never sit at -1 and
        // trigger a request.
        if (!AppConfig.hasPreInspection) {
            AppConfig.saveSupportedPreInspection(0)
        }
        if (!AppConfig.hasMirrorEntry) {
            AppConfig.saveSupportedMagicMirror(0)
        }
        if (!AppConfig.has007Entry) {
            AppConfig.saveSupported007(0)
        }
        if (!AppConfig.hasRunIn) {
            AppConfig.saveSupportedRunIn(0)
        }
    }

    /**
     * Maps supported007 to the AC icon. A value of -1 gives a failure-style icon whose click runs
     * checkSupport007 again. A value of 1 gives a normal icon and 0 gives a not-supported icon,
     * both with no click action.
     */
    private fun refresh007Icon() {
        if (!AppConfig.has007Entry) {
            return
        }
        if (AppConfig.supported007 == -1) {
            val icon = HomeIcon(
                    iconFont = R.string.iconicon,
                    iconBgColor = ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                    title = R.string.ac_check,
                    checkedTip = R.string.ai_007_support_fail,
                    type = HomeIconType.AC_CHECK,
                    isChecking = false,
                    iconFontColor = ContextCompat.getColor(getApplication(), R.color.iconFailColor),
                    clickBlock = { checkSupport007() }
                )
            val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
            putIcon(list, icon)
            homeIcons.value = list
            return
        }
        // Any stored value other than -1, 0 or 1 leaves the list untouched, so the current AC icon
        // stays as it is.
        if (AppConfig.supported007 != 0 && AppConfig.supported007 != 1) {
            return
        }
        val isSupport = AppConfig.supported007 == 1
        val icon = HomeIcon(
                iconFont = R.string.iconicon,
                iconBgColor = if (isSupport) null else ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                title = if (isSupport) R.string.ac_check else R.string.ai_007_not_support,
                checkedTip = null,
                type = HomeIconType.AC_CHECK,
                isChecking = false,
                iconFontColor = if (isSupport) Color.BLACK else ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                clickBlock = null
            )
        val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
        putIcon(list, icon)
        homeIcons.value = list
    }

    /**
     * Mirror refresh has an extra gate, FeatureFlags.isMirrorAvailable(). When it is false no
     * mirror icon is added or changed, even if the flag was just saved.
     */
    private fun refreshMagicMirrorIcon() {
        if (!AppConfig.hasMirrorEntry) {
            return
        }
        if (!FeatureFlags.isMirrorAvailable()) {
            return
        }
        if (AppConfig.supportedMagicMirror == -1) {
            // The retry click calls queryBusinessSupport, which asks again for every business type
            // still at -1, not just the mirror.
            val homeIcon = HomeIcon(
                    iconFont = R.string.magicMirror,
                    iconBgColor = ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                    title = R.string.magic_mirror,
                    checkedTip = R.string.ai_007_support_fail,
                    type = HomeIconType.MIRROR,
                    isChecking = false,
                    iconFontColor = ContextCompat.getColor(getApplication(), R.color.iconFailColor),
                    clickBlock = { queryBusinessSupport() }
                )
            val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
            putIcon(list, homeIcon)
            homeIcons.value = list
            return
        }
        if (AppConfig.supportedMagicMirror != 0 && AppConfig.supportedMagicMirror != 1) {
            return
        }
        val homeIcon = if (AppConfig.supportedMagicMirror == 1) {
                HomeIcon(
                    iconFont = R.string.magicMirror,
                    iconBgColor = null,
                    title = R.string.magic_mirror,
                    checkedTip = null,
                    type = HomeIconType.MIRROR,
                    clickBlock = null
                )
            } else {
                HomeIcon(
                    iconFont = R.string.magicMirror,
                    iconBgColor = ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                    title = R.string.ai_magic_mirror_not_support,
                    checkedTip = null,
                    type = HomeIconType.MIRROR,
                    isChecking = false,
                    iconFontColor = ContextCompat.getColor(getApplication(), R.color.iconFailColor),
                    clickBlock = null
                )
            }
        val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
        putIcon(list, homeIcon)
        homeIcons.value = list
    }

    /**
     * Places the pre-inspection entry. With flag -1 it shows a failure icon with retry. With 0 or
     * 1 it depends on quality-check mode: outside that mode it shows a normal PRE_INSPECTION icon,
     * and inside it shows a DETECT icon at the front instead.
     */
    private fun refreshPreInspectionIcon() {
        if (!AppConfig.hasPreInspection) {
            return
        }
        if (AppConfig.supportedPreInspection == -1) {
            val icon = HomeIcon(
                    iconFont = R.string.iconzhiliangjiance,
                    iconBgColor = ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                    title = R.string.pre_inspection,
                    checkedTip = R.string.ai_007_support_fail,
                    type = HomeIconType.PRE_INSPECTION,
                    isChecking = false,
                    iconFontColor = ContextCompat.getColor(getApplication(), R.color.iconFailColor),
                    clickBlock = { queryBusinessSupport() }
                )
            val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
            putIcon(list, icon)
            homeIcons.value = list
            return
        }
        if (AppConfig.supportedPreInspection != 0 && AppConfig.supportedPreInspection != 1) {
            return
        }
        // Outside quality-check mode the same enabled icon is shown for both 0 and 1. The flag
        // only decides whether this point is reached.
        if (!FeatureFlags.isQualityCheckMode()) {
            val homeIcon = HomeIcon(
                    iconFont = R.string.iconzhiliangjiance,
                    iconBgColor = null,
                    title = R.string.pre_inspection,
                    checkedTip = null,
                    type = HomeIconType.PRE_INSPECTION,
                    clickBlock = null
                )
            val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
            putIcon(list, homeIcon)
            homeIcons.value = list
            return
        }
        // Two emissions follow: first the list without PRE_INSPECTION, then a copy with DETECT at
        // index 0.
        val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
        removeIconByType(list, HomeIconType.PRE_INSPECTION)
        homeIcons.value = list
        val icon = HomeIcon(
                iconFont = R.string.iconzhiliangjiance,
                iconBgColor = null,
                title = R.string.quality_check,
                checkedTip = null,
                type = HomeIconType.DETECT,
                clickBlock = null
            )
        // The existing DETECT icon, which buildHomeIcons adds in quality-check mode, is removed
        // before inserting at index 0, so only one stays at the front.
        val detectList = (homeIcons.value?.toMutableList() ?: mutableListOf())
        removeIconByType(detectList, HomeIconType.DETECT)
        detectList.add(0, icon)
        homeIcons.value = detectList
    }

    /**
     * Run-in is shown only when the entry exists and the flag is exactly 1. Any other state
     * removes it, including -1 after a failed query, and there is no failure icon or retry for
     * this type.
     */
    private fun refreshRunInIcon() {
        if (AppConfig.hasRunIn && AppConfig.supportedRunIn == 1) {
            val icon = HomeIcon(
                    iconFont = R.string.iconkaiji,
                    iconBgColor = null,
                    title = R.string.run_in_test,
                    checkedTip = null,
                    type = HomeIconType.RUN_IN,
                    clickBlock = null
                )
            val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
            putIcon(list, icon)
            homeIcons.value = list
        } else {
            val list = (homeIcons.value?.toMutableList() ?: mutableListOf())
            removeIconByType(list, HomeIconType.RUN_IN)
            homeIcons.value = list
        }
    }

    /**
     * Removes only the first icon of that type and returns the same list. If no icon matches, the
     * list is unchanged.
     */
    private fun removeIconByType(list: MutableList<TestBase>, type: HomeIconType): MutableList<TestBase> {
        val current = list.firstOrNull { it is HomeIcon && it.type == type }
        current?.let { list.remove(it) }
        return list
    }

    /**
     * Builds the starting order: PRE_INSPECTION or DETECT, then DISPLAY and PRIVACY, then optional
     * AC_CHECK, MIRROR, SCREEN_EDGE_DISPLAY and RUN_IN, and finally DefaultTask. Later putIcon
     * calls keep new types ahead of DefaultTask.
     */
    private fun buildHomeIcons(data: Map<String, JsonElement>?): MutableList<TestBase> {
        val list: MutableList<TestBase> = mutableListOf()
        if (!FeatureFlags.isQualityCheckMode()) {
            list.add(
                HomeIcon(
                    iconFont = R.string.iconzhiliangjiance,
                    iconBgColor = null,
                    title = R.string.pre_inspection,
                    checkedTip = null,
                    type = HomeIconType.PRE_INSPECTION,
                    clickBlock = null
                )
            )
        } else {
            list.add(HomeIcon(
                    iconFont = R.string.iconzhiliangjiance,
                    iconBgColor = null,
                    title = R.string.quality_check,
                    checkedTip = null,
                    type = HomeIconType.DETECT,
                    clickBlock = null
                ))
        }
        // The activity is started from the Application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to succeed.
        list.add(
            HomeIcon(
                iconFont = R.string.iconpingmuxianshi,
                iconBgColor = null,
                title = R.string.screen_view,
                checkedTip = null,
                type = HomeIconType.DISPLAY,
                clickBlock = {
                    val intent = Intent(getApplication(), ScreenColorTest::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    getApplication<Application>().startActivity(intent)
                }
            )
        )
        list.add(
            HomeIcon(
                iconFont = R.string.iconyinsiqingchu,
                iconBgColor = null,
                title = R.string.private_clear_text,
                checkedTip = null,
                type = HomeIconType.PRIVACY,
                clickBlock = null
            )
        )
        // A supported007 value outside -1, 0 and 1 adds no AC icon at all.
        if (AppConfig.has007Entry) {
            if (AppConfig.supported007 == -1) {
                list.add(
                    HomeIcon(
                        iconFont = R.string.iconicon,
                        iconBgColor = ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                        title = R.string.ac_check,
                        checkedTip = R.string.ai_007_support_fail,
                        type = HomeIconType.AC_CHECK,
                        isChecking = false
                    )
                )
            } else if (AppConfig.supported007 == 0 || AppConfig.supported007 == 1) {
                val isSupport = AppConfig.supported007 == 1
                val homeIcon = HomeIcon(
                    iconFont = R.string.iconicon,
                    iconBgColor = if (isSupport) null else ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                    title = if (isSupport) R.string.ac_check else R.string.ai_007_not_support,
                    checkedTip = null,
                    type = HomeIconType.AC_CHECK,
                    isChecking = false,
                    iconFontColor = if (isSupport) Color.BLACK else ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                    clickBlock = null
                )
                list.add(homeIcon)
            }
        }
        if (AppConfig.hasMirrorEntry && FeatureFlags.isMirrorAvailable()) {
            // Any value other than -1 and 1, including 0, falls to the not-supported style.
            val homeIcon = when (AppConfig.supportedMagicMirror) {
                -1 -> {
                    val homeIcon = HomeIcon(
                            iconFont = R.string.magicMirror,
                            iconBgColor = ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                            title = R.string.magic_mirror,
                            checkedTip = R.string.ai_007_support_fail,
                            type = HomeIconType.MIRROR,
                            isChecking = false,
                            iconFontColor = ContextCompat.getColor(getApplication(), R.color.iconFailColor)
                        )
                    homeIcon
                }
                1 -> {
                    HomeIcon(
                        iconFont = R.string.magicMirror,
                        iconBgColor = null,
                        title = R.string.magic_mirror,
                        checkedTip = null,
                        type = HomeIconType.MIRROR,
                        clickBlock = null
                    )
                }
                else -> {
                    val homeIcon = HomeIcon(
                            iconFont = R.string.magicMirror,
                            iconBgColor = ContextCompat.getColor(getApplication(), R.color.colour_abnormal),
                            title = R.string.ai_magic_mirror_not_support,
                            checkedTip = null,
                            type = HomeIconType.MIRROR,
                            isChecking = false,
                            iconFontColor = ContextCompat.getColor(getApplication(), R.color.iconFailColor),
                            clickBlock = null
                        )
                    homeIcon
                }
            }
            list.add(homeIcon)
        }
        if (AppConfig.hasScreenBoundaryTest) {
            list.add(
                HomeIcon(
                    iconFont = R.string.screenEdgeDisplay,
                    iconBgColor = null,
                    title = R.string.screen_edge_display,
                    checkedTip = null,
                    type = HomeIconType.SCREEN_EDGE_DISPLAY,
                    clickBlock = null
                )
            )
        }
        if (AppConfig.hasRunIn && AppConfig.supportedRunIn == 1) {
            list.add(
                HomeIcon(
                    iconFont = R.string.iconkaiji,
                    iconBgColor = null,
                    title = R.string.run_in_test,
                    checkedTip = null,
                    type = HomeIconType.RUN_IN,
                    clickBlock = null
                )
            )
        }
        // Appended last on purpose, because putIcon inserts new icons just before this entry.
        if (AppConfig.showLastReport()) {
            list.add(DefaultTask)
        }
        AppLog.logInfoAny("IndexViewModelV2 initHomeIcon: $list")
        return list
    }

    /**
     * A null result or null data gives a null configuration, which onConfigUpdated treats as a
     * reason to stop.
     */
    private class InspectionConfigMapper : Function<Result.ResultSuccess<JdxResultEntity>?, InspectionInfoModel?> {
        override fun apply(result: Result.ResultSuccess<JdxResultEntity>?): InspectionInfoModel? {
            return result?.data?.inspectionConfigInfo
        }
    }

    /**
     * Builds header text for the device. A null input falls back to brand and model joined by "-",
     * for example "Brand-Model". A non-null input uses productName, or an empty string when it is
     * null. The seeded productResult is non-null, so the initial value takes the product-name
     * branch.
     */
    private class DeviceInfoMapper : Function<Result.ResultSuccess<JdxResultEntity>?, DeviceHeaderInfo> {
        override fun apply(input: Result.ResultSuccess<JdxResultEntity>?): DeviceHeaderInfo {
            AppLog.logInfoAny("deviceBaseInfo: $input")
            val ramText = DeviceInfoUtils.getRomTotalText()
            val romText = DeviceInfoUtils.getRamTotalText()
            // The identifier is prefixed with "IMEI/SN:" and uses the masked id from
            // DeviceInfoUtils, whatever the input.
            val identifierText = "IMEI/SN:${DeviceInfoUtils.getMaskedId()}"
            return if (input == null) {
                DeviceHeaderInfo(
                    model = "${DeviceInfoUtils.getBrand()}-${DeviceInfoUtils.getModel()}",
                    ramText = romText,
                    romText = ramText,
                    identifierText = identifierText
                )
            } else {
                DeviceHeaderInfo(
                    model = input.data.productName ?: "",
                    ramText = romText,
                    romText = ramText,
                    identifierText = identifierText
                )
            }
        }
    }

    /**
     * The when picks only the first matching branch. Example: a request of [MAGIC_MIRROR,
     * PRE_INSPECTION] shows only the pre-inspection icon as checking. RUN_IN never gets a loading
     * icon.
     */
    private fun showBusinessLoading(reqList: MutableList<Int>) {
        when {
            reqList.contains(InspectionType.PRE_INSPECTION.type) -> {
                val basePre = HomeIcon(
                    iconFont = R.string.iconicon,
                    iconBgColor = null,
                    title = R.string.pre_inspection,
                    checkedTip = R.string.ai_007_support_checking,
                    type = HomeIconType.PRE_INSPECTION,
                    isChecking = true
                )
                homeIcons.value = putIcon((homeIcons.value?.toMutableList() ?: mutableListOf()), basePre)
            }
            reqList.contains(InspectionType.MAGIC_MIRROR.type) -> {
                val baseMirror = HomeIcon(
                    iconFont = R.string.iconicon,
                    iconBgColor = null,
                    title = R.string.magic_mirror,
                    checkedTip = R.string.ai_007_support_checking,
                    type = HomeIconType.MIRROR,
                    isChecking = true
                )
                homeIcons.value = putIcon((homeIcons.value?.toMutableList() ?: mutableListOf()), baseMirror)
            }
        }
    }

    /**
     * Applies the business support response, then rebuilds the three affected icons.
     */
    private fun handleBizResponse(data: BaseResponseEntity<MutableList<GetBizResp>?>?) {
        // A null body or any code other than 200 throws with the server's message instead of
        // saving flags.
        if (data == null || data.code != 200) {
            throw Exception(data?.resultMessage)
        }
        // Each entry saves 1 when valid and 0 otherwise, and unknown business types are ignored. A
        // type missing from the response keeps its previous flag, so a -1 there still shows the
        // failure icon after the refresh.
        data.data!!.map {
            when (it.businessType) {
                InspectionType.MAGIC_MIRROR.type -> AppConfig.saveSupportedMagicMirror(if (it.valid) 1 else 0)
                InspectionType.PRE_INSPECTION.type -> AppConfig.saveSupportedPreInspection(if (it.valid) 1 else 0)
                InspectionType.RUN_IN.type -> AppConfig.saveSupportedRunIn(if (it.valid) 1 else 0)
                else -> Unit
            }
        }
        // All three refreshers run even when only one type was requested. Each returns early or
        // rebuilds from its stored flag.
        refreshPreInspectionIcon()
        refreshMagicMirrorIcon()
        refreshRunInIcon()
    }

    /**
     * Returns true when any of the GPS, network or passive providers is enabled.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)
    }

    /**
     * Asks the backend whether the AC check supports this product id, retrying through
     * RxUtils.retryWithDelay. Because doOnSubscribe sits below subscribeOn, the loading icon is
     * set on the thread that calls subscribe, not on the io scheduler. setValue requires that
     * thread to be the main thread. Results are delivered on the main thread.
     */
    private fun checkSupport007() {
        supportCheckDisposable?.let { if (it.isDisposed) it.dispose() }
        supportCheckDisposable = MyRetrofit.newInstance().createBackEndSep()
            .checkIsSupport007(AppConfig.getProductId(0))
            .compose(RxUtils.retryWithDelay())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showSupport007Loading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data -> handleSupport007Response(data) }, { error -> handleSupport007Error(error) })
    }

    /**
     * The isChecking icon with the checking tip stays until the response or error handler calls
     * refresh007Icon, which replaces it by type.
     */
    private fun showSupport007Loading() {
        val basePre = HomeIcon(
            iconFont = R.string.iconicon,
            iconBgColor = null,
            title = R.string.ac_check,
            checkedTip = R.string.ai_007_support_checking,
            type = HomeIconType.AC_CHECK,
            isChecking = true
        )
        homeIcons.value = putIcon((homeIcons.value?.toMutableList() ?: mutableListOf()), basePre)
        AppLog.logInfoAny("support 007 check loading  ${homeIcons.value}")
    }

    /**
     * Saves AC support and marks which app properties the AC check covers.
     */
    private fun handleSupport007Response(data: BaseResponseEntity<AcCheckSupport>?) {
        // A null body or any code other than 200 throws before anything is saved.
        if (data == null || 200 != data.code) {
            throw Exception(data?.resultMessage)
        }
        // Destructures the response into the supported flag and the list of covered test item ids.
        val (supported, list) = data.data!!
        AppConfig.saveSupported007(if (supported) 1 else 0)
        val properties: MutableList<AppProperty> = AppConfig.getAllAppProperty().value?.toMutableList() ?: mutableListOf()
        // Each property whose testItemId equals any listed id, converted with toInt(), is marked
        // IS_SUPPORTED_BY_007 = true, and the inner loop stops at the first match. Example: a
        // property with testItemId 15 and a list containing 15 becomes true. Unmatched properties
        // keep their prior value and are never reset to false.
        properties.forEach { property ->
            val skuId = property.skuProperty?.id ?: 0
            for (testItemId in list) {
                if (property.testItemId == testItemId.toInt()) {
                    property.IS_SUPPORTED_BY_007 = true
                    break
                }
            }
            AppLog.logInfo("InitTestData", "属性名称：${property.propertyName}    jsonKey: ${property.jsonKey}    属性顺序：${property.order}    属性ID：$skuId    007支持    ${property.IS_SUPPORTED_BY_007}    hidden    ${property.shouldHideAtPerson}    testItemId    ${property.testItemId}")
        }
        // The modified copy is saved back. refresh007Icon runs after this so the icon reflects the
        // flag saved above.
        AppConfig.saveAppProperty(properties)
        refresh007Icon()
    }

    /**
     * No flag is saved on error, so the icon is rebuilt from whatever is stored. With -1 that is
     * the failure icon whose click retries the check.
     */
    private fun handleSupport007Error(throwable: Throwable) {
        refresh007Icon()
        AppLog.logInfoAny("support 007 check error :${throwable.localizedMessage}")
    }

    /**
     * Requests only the business types whose entry exists and whose flag is -1. Example: mirror
     * -1, pre-inspection 1 and run-in -1 give [MAGIC_MIRROR, RUN_IN]. When nothing qualifies, no
     * request is sent and no loading icon is shown.
     */
    private fun queryBusinessSupport() {
        val reqList = mutableListOf<Int>()
        if (AppConfig.hasMirrorEntry && AppConfig.supportedMagicMirror == -1) {
            reqList.add(InspectionType.MAGIC_MIRROR.type)
        }
        if (AppConfig.hasPreInspection && AppConfig.supportedPreInspection == -1) {
            reqList.add(InspectionType.PRE_INSPECTION.type)
        }
        if (AppConfig.hasRunIn && AppConfig.supportedRunIn == -1) {
            reqList.add(InspectionType.RUN_IN.type)
        }
        if (reqList.isNotEmpty()) {
            AppLog.logInfoAny("reqList  hasMirrorEntry: ${AppConfig.hasMirrorEntry} supportedMagicMirror ${AppConfig.supportedMagicMirror} hasPreInspection ${AppConfig.hasPreInspection} supportedPreInspection ${AppConfig.supportedPreInspection} req $reqList")
            MyRetrofit.newInstance().createBackEndSep()
                .getBizByProductId(
                    GetBizReq(
                        businessTypes = reqList,
                        productId = AppConfig.getProductId(0)
                    )
                )
                .compose(RxUtils.retryWithDelay())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showBusinessLoading(reqList) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleBizResponse(response) }, { error -> handleBusinessSupportError(error) })
        }
    }

    /**
     * Flags stay as stored, so -1 types come back as failure icons with retry for pre-inspection
     * and mirror, while run-in is removed.
     */
    private fun handleBusinessSupportError(throwable: Throwable) {
        refreshPreInspectionIcon()
        refreshMagicMirrorIcon()
        refreshRunInIcon()
        AppLog.logErrorMessage("loadBusinessSupport error ${throwable.message}")
    }
}
