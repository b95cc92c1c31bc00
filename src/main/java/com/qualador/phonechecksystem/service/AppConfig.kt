/*
 * Keeps the inspection app's per-device and per-test state in the shared preferences returned by
 * prefs(), with a save and a get method for each value, and most getters fall back to a fixed
 * default when the key is absent. Structured values such as the inspection info, app properties,
 * phenomenon models, SKU groups, test results and statistics are stored as JSON through JsonUtils
 * and parsed again when read. The app property, original app property and phenomenon model lists
 * are also cached in MutableLiveData. Their getters reload the cache from JSON when it is null or
 * empty, their savers post the new list and write the JSON, and getAllAppProperty and
 * getAllPhenomenon give observers the LiveData. clearAllTestResult resets a finished test's
 * results, selections and session id, while clearAll empties the cached lists and calls the
 * DeviceInfo and ImageUrlAndCode clears.
 */
package com.qualador.phonechecksystem.service

import com.google.gson.reflect.TypeToken
import android.text.TextUtils
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.AppLog
import app.core.DeviceInfo
import app.core.DeviceInfo.prefs
import app.core.DeviceInfo.putBoolean
import app.core.DeviceInfo.putInt
import app.core.DeviceInfo.putString
import app.core.JsonUtils
import app.core.JsonUtils.fromJson
import app.core.SessionIds
import com.qualador.niubi007.entity.EnvEnum
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.inspectioncore.entity.InspectionContent
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.inspectioncore.entity.Property
import com.qualador.inspectioncore.entity.report.SkuGroupItem
import com.qualador.niubi007.entity.BackPanelDamageStatusEnum
import com.qualador.niubi007.entity.ScreenDamageStatusEnum
import com.qualador.phonechecksystem.business.phenomenon_inspection.PhenomenonModel
import com.qualador.phonechecksystem.data.db.entity.StatisticsResult
import com.qualador.phonechecksystem.service.entity.ImageUrlAndCode
import com.qualador.phonechecksystem.service.entity.ImeiInputTypeEnum
import com.qualador.phonechecksystem.service.entity.PhenomenonInspection
import com.qualador.phonechecksystem.service.model.AppCodePropertyDataModel
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.util.PreferenceStore
import com.qualador.phonechecksystem.util.ServerConfigManager
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

object AppConfig {
    /**
     * Held only in memory, unlike most values here, so it starts empty each time the process
     * starts and this object never writes it to preferences.
     */
    var channelName: String = ""
    @JvmStatic
    var token: String? = null

    const val KEY_UAT_TOKEN = "key_uat_token"

    const val KEY_PRE_INSPECTION_PHENOMENA = "key_pre_inspection_phenomena"
    const val KEY_LONG_SCREEN_SHOT = "key_long_screen_shot"
    const val KEY_ABNORMAL_DISPLAY_RESULT = "key_abnormal_display_result"
    const val KEY_BRIGHT_PROBLEM_RESULT = "key_bright_problem_result"

    /**
     * These four keys hold Int flags that supported007, supportedRunIn, supportedMagicMirror and
     * getSupportedPreInspection read with a default of -1, so -1 means nothing has been saved yet.
     */
    const val KEY_SUPPORTED_PRE_INSPECTION = "key_supported_inspection"
    const val KEY_SUPPORTED_007 = "key_supported_007"
    const val KEY_SUPPORTED_MAGIC_MIRROR = "key_supported_magic_mirror"
    const val KEY_SUPPORTED_RUN_IN = "key_supported_run_in"
    const val KEY_SN = "key_sn"

    /**
     * The private keys below can be reached only through this object's methods, while the public
     * constants can also be used as raw keys by other code.
     */
    private const val KEY_S_BRAND_NAME = "brand_name"
    private const val KEY_S_PRODUCT_NAME = "product_name"
    private const val KEY_S_TESTER_NAME = "tester_name"
    private const val KEY_S_TRADE_NO = "trade_no"
    const val UNCAUGHT_EXCEPTION = "X_LOG_ERROR"
    private const val KEY_S_APP_PROPERTY = "app_property"
    private const val KEY_S_LAST_CHECK_TIME = "last_check_time"
    private const val KEY_S_AUTO_TESTED_PPID = "KEY_S_AUTO_TESTED_PPID"
    private const val KEY_S_SKU_GROUP_LIST = "sku_group_list"
    private const val KEY_ORIGINAL_APP_PROPERTY = "app_original_property"
    private const val KEY_I_XIAO_MI_ACCOUNT_STATUS = "KEY_I_XIAO_MI_ACCOUNT_STATUS"
    private const val KEY_S_XIAO_MI_SKU_NAME = "KEY_S_XIAO_MI_SKU_NAME"

    private const val KEY_ENTER_BATTER_LEVEL = "KEY_ENTER_BATTER_LEVEL"
    private const val KEY_REPORT_BATTER_LEVEL = "KEY_REPORT_BATTER_LEVEL"
    private const val KEY_SESSION_ID = "KEY_SESSION_ID"

    private const val AI_TEST_DONE = "ai_test_done"
    const val BACK_SHELL_DAMAGED = "back_shell_damaged"
    const val CRASH_FLAG = "CRASH_FLAG"
    private const val EMPLOYEE_NO = "employee_no"
    private const val HAVE_AUTHED = "have_authed"
    private const val IMEI_NUMBER = "IMEI_NUMBER"
    private const val INSPECTION_SCENE = "inspectionScene"
    const val INSPECTION_TRACE_ID = "inspection_trace_id"
    private const val KEY_APP_ID = "KEY_APP_ID"
    private const val KEY_B_IS_FAKER_PHONE = "KEY_B_IS_FAKER_PHONE"
    private const val KEY_B_IS_FAKER_PHONE_IMAGE_URLS = "KEY_B_IS_FAKER_PHONE_IMAGE_URLS"
    private const val KEY_B_IS_IN_BLACK_LIST = "KEY_B_IS_IN_BLACK_LIST"
    private const val KEY_B_TELEPHONY_NETWORK1_STATUS = "telephony_network1_status"
    private const val KEY_B_TELEPHONY_SIM1_STATUS = "telephony_sim1_status"
    private const val KEY_B_TELEPHONY_SIM2_STATUS = "telephony_sim2_status"
    private const val KEY_B_TELEPHONY_SUPPORT_CMCC = "telephony_support_cmcc"
    private const val KEY_B_TELEPHONY_SUPPORT_CTCC = "telephony_support_ctcc"
    private const val KEY_B_TELEPHONY_SUPPORT_CUCC = "telephony_support_cucc"
    private const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
    private const val KEY_IS_SPECIAL_MODEL_ID = "KEY_IS_SPECIAL_MODEL_ID"
    private const val KEY_IS_SPECIAL_MODEL_PROPERTYVALUESID = "KEY_IS_SPECIAL_MODEL_PROPERTYVALUESID"
    private const val KEY_I_CURRENT_TEST_ITEM_POS = "current_test_item_pos"
    private const val KEY_I_INFO_TYPE = "info_type"
    private const val KEY_I_PRODUCT_ID = "product_id"
    private const val KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CMCC = "telephony_network_class_max_cmcc"
    private const val KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CTCC = "telephony_network_class_max_ctcc"
    private const val KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CUCC = "telephony_network_class_max_cucc"
    private const val KEY_I_TRADE_ID = "trade_id"
    private const val KEY_PHONE_MODEL_NAME = "phoneModel"
    private const val KEY_SERVER_URL_SERVICE_FACTORY = "SERVER_URL_SERVICE_FACTORY"
    private const val KEY_PING_HOSTS = "PING_HOSTS"
    private const val KEY_HTTP_TEST_HOSTS = "HTTP_TEST_HOSTS"
    private const val KEY_UCODE = "ucode"
    private const val MACHINE_WIFI_INFO = "MachineWifiInfo"
    const val NET_WORK_TYPE = "net_work_type"
    private const val PHENOMENON_INSPECTION_MODEL = "PHENOMENON_INSPECTION_MODEL"
    private const val PHENOMENON_INSPECTION_RESULT = "PHENOMENON_INSPECTION_RESULT"
    /**
     * Prefix for integer keys made per id: savePPNSelectedID(12, v) writes under "PPN_12", and
     * getPPNSelectedID(12) reads that key back through getInteger with 0 as the default.
     */
    private const val PPN_PREFIX = "PPN_"
    const val REPORT_GENERATED_TIME = "REPORT_GENERATED_TIME"
    const val SCREEN_DAMAGED_STATUS = "screen_damaged_status"
    private const val SELECT_MODEL_FLAG = "SELECT_MODEL_FLAG"
    const val START_TEST_TIME = "START_TEST_TIME"
    private const val START_WIFI_SSID = "START_WIFI_SSID"
    private const val STATISTICS_RESULT = "Statistics_Result"

    /**
     * An absent key yields an empty string rather than null.
     */
    @JvmStatic
    val fakerPhoneImageList: String?
        get() = prefs().getString(KEY_B_IS_FAKER_PHONE_IMAGE_URLS, "")

    /**
     * Each test result is stored under this prefix plus the test key, so key "X" is stored under
     * "RESULT_CODE_X"; clearAllTestResult removes one such entry for each key in
     * AppTestKey.keyList().
     */
    private const val RESULT_PREFIX = "RESULT_CODE_"
    const val KEY_TASK_LOG_UPLOAD_ID = "log_upload_id"
    const val KEY_TASK_SCREEN_SHOT_ID = "long_screen_shot_id"

    /**
     * Lets the Int getters tell an absent key from a stored 0, so the caller's defValue is used
     * only when nothing is saved; a stored Int.MIN_VALUE also reads back as defValue.
     */
    private fun getInteger(key: String, defValue: Int): Int {
        // Int.MIN_VALUE marks a missing value
        val value = prefs().getInt(key, Int.MIN_VALUE)
        return if (Int.MIN_VALUE != value) value else defValue
    }

    /**
     * Absent keys read as an empty string, so getPhoneModel, getXiaoMiSkuName and getTestResult
     * see "" rather than null for a missing value.
     */
    private fun getString(key: String): String? {
        return prefs().getString(key, "")
    }

    /**
     * Parses the JSON stored under the literal key "app-InspectionVersionInfo" on every call, with
     * no cache, and returns null for an absent or empty value. The has* flags further down all go
     * through this method, so each flag read parses the JSON again.
     */
    fun getInspectionVersionInfo(): InspectionInfoModel? {
        val json = prefs().getString("app-InspectionVersionInfo", "")
        return if (TextUtils.isEmpty(json)) null else {
            val type = object : TypeToken<InspectionInfoModel>() {}.type
            fromJson<InspectionInfoModel>(json!!, type)
        }
    }

    /** The form the home screen and the report read (most callers call getInspectionVersionInfo()). */
    val inspectionVersionInfo: InspectionInfoModel? @JvmName("inspectionVersionInfo") get() = getInspectionVersionInfo()

    /**
     * Writes with apply(), so the in-memory preferences hold the new JSON at once while the disk
     * write runs in the background.
     */
    fun saveInspectionVersionInfo(info: InspectionInfoModel?) {
        val json = JsonUtils.toJson(info)
        prefs().edit().putString("app-InspectionVersionInfo", json).apply()
    }

    fun saveUatToken(token: String) {
        putString(KEY_UAT_TOKEN, token)
    }

    /**
     * The elvis operator turns a null from getString into "", so callers always get a non-null
     * token; an empty result means none was saved.
     */
    fun getUatApiToken(): String {
        return prefs().getString(KEY_UAT_TOKEN, "") ?: ""
    }

    fun getStartWifiSSID(): String? {
        return prefs().getString(START_WIFI_SSID, "")
    }

    fun saveStartWifiSSID(ssid: String) {
        putString(START_WIFI_SSID, ssid)
    }

    fun saveBrandName(value: String?) {
        putString(KEY_S_BRAND_NAME, value)
    }

    /**
     * Keeps only the highest type reported: with 2 stored, saving 1 leaves 2 and saving 3 stores
     * 3. The getter defaults to 0, so a value of 0 or less is never written to an empty store.
     */
    fun saveNetWorkType(netType: Int) {
        if (netType > getNetWorkType()) {
            putInt(NET_WORK_TYPE, netType)
        }
    }

    fun getNetWorkType(): Int {
        return prefs().getInt(NET_WORK_TYPE, 0)
    }

    /**
     * Exposed to Java as a static getter; 0 means no start time has been saved.
     */
    @JvmStatic
    val startTestTime: Long
        get() = prefs().getLong(START_TEST_TIME, 0)

    /**
     * Uses commit(), so the write happens synchronously and the returned Boolean says whether it
     * reached storage, unlike apply().
     */
    fun saveStartTestTime(startTestTime: Long): Boolean {
        return prefs().edit().putLong(START_TEST_TIME, startTestTime).commit()
    }

    // Function form of startTestTime, as TestReport calls it.
    @JvmName("startTestTimeValue")
    fun getStartTestTime(): Long = startTestTime

    @JvmStatic
    fun savePPNSelectedID(key: Int, value: Int) {
        putInt("$PPN_PREFIX$key", value)
    }

    fun getPPNSelectedID(key: Int): Int {
        return getInteger("$PPN_PREFIX$key", 0)
    }

    /**
     * Returns the saved server URL, or the caller's defaultBaseUrl when none is saved; get07Env
     * passes ServerConfigManager.getBaseUrl() as that default.
     */
    @JvmStatic
    fun getBaseServerUrl(defaultBaseUrl: String?): String? {
        return prefs().getString(KEY_SERVER_URL_SERVICE_FACTORY, defaultBaseUrl)
    }

    @JvmStatic
    fun saveBaseServerUrl(serverUrl: String?) {
        putString(KEY_SERVER_URL_SERVICE_FACTORY, serverUrl)
    }

    /**
     * The hosts the earlier mobile-network test (PingHandler) pings, five, and fetches over HTTP, three
     * ("host" or "host:port"); stored comma-separated, by default the public hosts it was written with.
     */
    @JvmStatic
    fun getPingHosts(): List<String> =
        prefs().getString(KEY_PING_HOSTS, null)?.split(",") ?: listOf("114.114.114.114", "www.baidu.com", "google.com", "8.8.8.8", "www.qq.com")

    @JvmStatic
    fun getHttpTestHosts(): List<String> =
        prefs().getString(KEY_HTTP_TEST_HOSTS, null)?.split(",") ?: listOf("www.baidu.com", "www.qq.com", "www.google.com")

    /**
     * Both lists are joined with commas and the getters split on commas, so a host that contains a
     * comma comes back as two entries. An empty list is stored as "" and reads back as a list
     * holding one empty string, not as the defaults.
     */
    fun savePingHosts(pingHosts: List<String>, httpHosts: List<String>) {
        putString(KEY_PING_HOSTS, pingHosts.joinToString(","))
        putString(KEY_HTTP_TEST_HOSTS, httpHosts.joinToString(","))
    }

    /**
     * These String getters pass the caller's default straight to prefs, so an absent key yields
     * defValue, which may be null.
     */
    @JvmStatic
    fun getProductName(defValue: String?): String? {
        return prefs().getString(KEY_S_PRODUCT_NAME, defValue)
    }

    fun getBrandName(defValue: String?): String? {
        return prefs().getString(KEY_S_BRAND_NAME, defValue)
    }

    fun getTesterName(defValue: String?): String? {
        return prefs().getString(KEY_S_TESTER_NAME, defValue)
    }

    fun getTradeNo(defValue: String?): String? {
        return prefs().getString(KEY_S_TRADE_NO, defValue)
    }

    /**
     * getInfoType, getCurrentTestItemPos and getProductId go through getInteger, so only a missing
     * key returns defValue.
     */
    fun getInfoType(defValue: Int): Int {
        return getInteger(KEY_I_INFO_TYPE, defValue)
    }

    fun getCurrentTestItemPos(defValue: Int): Int {
        return getInteger(KEY_I_CURRENT_TEST_ITEM_POS, defValue)
    }


    fun getProductId(defValue: Int): Int {
        return getInteger(KEY_I_PRODUCT_ID, defValue)
    }

    fun saveSelectFlag(id: Int) {
        putInt(SELECT_MODEL_FLAG, id)
    }

    /**
     * Defaults to 1 when no flag has been saved.
     */
    fun getSelectFlag(): Int {
        return prefs().getInt(SELECT_MODEL_FLAG, 1)
    }


    fun savePhoneModel(model: String) {
        putString(KEY_PHONE_MODEL_NAME, model)
    }

    /**
     * Goes through getString, so an unsaved model reads as "".
     */
    fun getPhoneModel(): String? {
        return getString(KEY_PHONE_MODEL_NAME)
    }

    /**
     * The cache behind appProperty and the LiveData that getAllAppProperty hands to observers; the
     * appProperty getter fills it from JSON, and saveAppProperty and clearAll replace it.
     */
    private val appPropertyLiveData = MutableLiveData<List<AppProperty>>()

    /**
     * Loads from JSON only when the cache is null or empty, and an empty saved list counts as
     * empty, so that state is read again on every call. Each loaded item has loading reset to
     * false and, if it has a skuProperty, is entered in propertyMap under that property's id.
     */
    @JvmStatic
    val appProperty: List<AppProperty>
        get() {
            var value = appPropertyLiveData.value
            if (value == null || value.isEmpty()) {
                val list = ArrayList<AppProperty>()
                value = list
                val prefs = prefs()
                val json = prefs.getString(KEY_S_APP_PROPERTY, null)
                var firstList: List<AppProperty>? = null
                if (!TextUtils.isEmpty(json)) {
                    val type = object : TypeToken<ArrayList<AppProperty>>() {}.type
                    firstList = fromJson<ArrayList<AppProperty>>(json!!, type)
                }
                firstList?.let {
                    for (appProperty in it) {
                        appProperty.loading = false
                        list.add(appProperty)
                        val skuProperty: Property? = appProperty.skuProperty
                        if (skuProperty != null) {
                            propertyMap[skuProperty.id] = appProperty
                        }
                    }
                }
                // postValue delivers the list on the main thread later, so LiveData.value may
                // still hold the old value right after this line, and a second call before
                // delivery parses the JSON again.
                appPropertyLiveData.postValue(value)
            }
            // Returns a new ArrayList that holds the same AppProperty objects. Adding or removing
            // items does not touch the cache, but changing an item's fields changes the cached
            // item too; clearAllTestResult saves the list after changing such fields.
            return ArrayList(value)
        }

    /**
     * Reads appProperty first, so a cold cache is loaded and posted before the LiveData goes to
     * the observer.
     */
    fun getAllAppProperty(): LiveData<List<AppProperty>> {
        val allAppProperty = appProperty
        return appPropertyLiveData
    }

    /**
     * A null or empty list returns before anything is written, so the SKU groups saved earlier
     * stay in place.
     */
    fun saveSkuGroupList(skuGroupItemList: List<SkuGroupItem>?) {
        if (skuGroupItemList.isNullOrEmpty()) {
            return
        }

        val json = JsonUtils.toJson(skuGroupItemList)
        putString(KEY_S_SKU_GROUP_LIST, json)
    }

    @JvmStatic
    val skuGroupList: List<SkuGroupItem>?
        get() {
            val prefs = prefs()
            val json = prefs.getString(KEY_S_SKU_GROUP_LIST, null)
            var ret: MutableList<SkuGroupItem>? = null
            // Returns null when nothing is saved or when parsing throws; the exception is logged
            // through AppLog and not passed on to the caller.
            if (json != null && json.length != 0) {
                try {
                    val type = object : TypeToken<List<SkuGroupItem?>?>() {}.type
                    ret = fromJson<MutableList<SkuGroupItem>>(json, type)
                } catch (e: Exception) {
                    AppLog.logException(e)
                }

            }
            return ret
        }

    /**
     * Posts a copy of the list to the cache and writes its JSON. propertyMap is not updated here,
     * so getAppPropertyById sees only the items entered by the appProperty getter's load.
     */
    @JvmStatic
    fun saveAppProperty(list: List<AppProperty>) {
        appPropertyLiveData.postValue(ArrayList(list))
        val json = JsonUtils.toJson(list)
        putString(KEY_S_APP_PROPERTY, json)
    }

    /**
     * Maps a skuProperty id to its AppProperty. It is filled only while appProperty loads from
     * JSON and is emptied by clearAll; when two items share an id, the last one loaded wins.
     */
    private val propertyMap = HashMap<Int, AppProperty>()

    /**
     * Does not start a load itself, so before appProperty has been read from preferences this
     * returns null for every id.
     */
    fun getAppPropertyById(id: Int): AppProperty? {
        return propertyMap[id]
    }

    /**
     * Follows the same cache pattern as appPropertyLiveData, but its getter adds the parsed items
     * as they are, with no field reset and no index.
     */
    private val originalAppPropertyLiveData = MutableLiveData<List<AppCodePropertyDataModel>>()

    @JvmStatic
    val originalAppProperty: List<AppCodePropertyDataModel>
        get() {
            var value = originalAppPropertyLiveData.value
            if (value == null || value.isEmpty()) {
                val list = ArrayList<AppCodePropertyDataModel>()
                value = list
                val prefs = prefs()
                val json = prefs.getString(KEY_ORIGINAL_APP_PROPERTY, null)
                if (!TextUtils.isEmpty(json)) {
                    val type = object : TypeToken<ArrayList<AppCodePropertyDataModel>>() {}.type
                    fromJson<ArrayList<AppCodePropertyDataModel>>(json!!, type)?.let {
                        for (appProperty in it) {
                            list.add(appProperty)
                        }
                    }
                }
                originalAppPropertyLiveData.postValue(value)
            }
            return ArrayList<AppCodePropertyDataModel>(value)
        }

    @JvmStatic
    fun saveOriginalAppProperty(list: List<AppCodePropertyDataModel>) {
        // Posts a copy, so later adds or removes on the caller's list do not change the cached
        // list; the JSON is written right after.
        originalAppPropertyLiveData.postValue(ArrayList<AppCodePropertyDataModel>(list))
        val json = JsonUtils.toJson(list)
        putString(KEY_ORIGINAL_APP_PROPERTY, json)
    }

    // Function forms of the appProperty / originalAppProperty properties, as Kotlin callers
    // (TestReport, InspectionTestHelper) call them.
    @JvmName("appPropertyList")
    fun getAppProperty(): List<AppProperty> = appProperty

    /**
     * The originalAppProperty property already compiles to a JVM getter named
     * getOriginalAppProperty(), so this function needs its own JVM name to avoid a signature
     * clash. Kotlin callers still write getOriginalAppProperty(), and the other "...Value" and
     * "...List" JVM names in this object exist for the same reason.
     */
    @JvmName("originalAppPropertyList")
    fun getOriginalAppProperty(): List<AppCodePropertyDataModel> = originalAppProperty


    /**
     * Stores the model as JSON under RESULT_PREFIX plus key, the same key getTestResult reads.
     */
    @JvmStatic
    fun saveTestResult(key: String, value: AppCodeInfoModel) {
        putString("$RESULT_PREFIX$key", JsonUtils.toJson(value))
    }

    /**
     * A parse failure is caught and yields null, so a result that fails to parse reads the same as
     * an absent or empty one.
     */
    fun getTestResult(key: String): AppCodeInfoModel? {
        val json = getString("$RESULT_PREFIX$key")
        var codeInfoModel: AppCodeInfoModel? = null
        if (!TextUtils.isEmpty(json)) {
            try {
                codeInfoModel = fromJson(json!!, AppCodeInfoModel::class.java)
            } catch (e: Exception) {
            }
        }
        return codeInfoModel
    }

    /**
     * Runs in this order: each test key's result is removed, the phenomenon models are loaded from
     * cache or JSON, their test state and every item's selection are reset and the list is saved,
     * and then each app property's selection, status, result and isNotNeeded are reset and saved.
     * The session id is cleared last, so the next getSessionId call creates a new one.
     */
    fun clearAllTestResult() {
        for (key in AppTestKey.keyList()) {
            clearTestResult(key)
        }
        savePhenomenonInspectionResult(ArrayList())
        val list = phenomenonInspectionModel
        for (model in list) {
            model.isHasTest = false
            model.setResultName("")
            model.setResultId(0)
            for ((_, itemList) in model.phenomenonCategoryModels) {
                for (itemModel in itemList) {
                    itemModel.selected = false
                }
            }
        }
        savePhenomenonInspectionModel(list)
        savePhenomenonInspectionResult(ArrayList())
        // Reads through appProperty, which reloads from preferences when the cache has not been
        // loaded yet.
        val appPropertyList = appProperty
        if (appPropertyList != null) {
            appPropertyList.forEach {
                // selectedId is reset to Int.MIN_VALUE, the same value getInteger treats as
                // missing.
                it.selectedId = Int.MIN_VALUE
                it.statusName = ""
                it.testResult = 0
                it.isNotNeeded = false
            }
            saveAppProperty(appPropertyList)
        }
        clearSessionId()
    }

    fun clearSessionId() {
        prefs().edit().remove(KEY_SESSION_ID).apply()
    }

    fun clearTestResult(key: String) {
        prefs().edit().remove("$RESULT_PREFIX$key").apply()
    }

    fun saveTradeNo(value: String?) {
        putString(KEY_S_TRADE_NO, value)
    }

    fun saveTesterName(value: String?) {
        putString(KEY_S_TESTER_NAME, value)
    }

    fun saveImei(deviceId: String) {
        putString(IMEI_NUMBER, deviceId)
    }

    fun saveInfoType(value: Int) {
        putInt(KEY_I_INFO_TYPE, value)
    }

    fun saveProductName(value: String?) {
        putString(KEY_S_PRODUCT_NAME, value)
    }

    fun saveCurrentTestItemPos(value: Int) {
        putInt(KEY_I_CURRENT_TEST_ITEM_POS, value)
    }

    fun saveProductId(value: Int) {
        putInt(KEY_I_PRODUCT_ID, value)
    }

    /**
     * Written with commit(), so the flag is on disk before the call returns; the result tells
     * whether the write succeeded.
     */
    @JvmStatic
    fun setCrashFlag(flag: Boolean): Boolean {
        return prefs().edit().putBoolean(CRASH_FLAG, flag).commit()
    }

    fun getCrashFlag(): Boolean {
        return prefs().getBoolean(CRASH_FLAG, false)
    }

    @JvmStatic
    val uCode: String?
        get() = prefs().getString(KEY_UCODE, "")

    fun saveUCode(uCode: String?) {
        putString(KEY_UCODE, uCode)
    }

    fun saveAppId(appId: String) {
        putString(KEY_APP_ID, appId)
    }

    fun getAppId(): String? {
        return prefs().getString(KEY_APP_ID, "")
    }

    fun saveAuth(b: Boolean) {
        putBoolean(HAVE_AUTHED, b)
    }

    fun isAuthed(): Boolean {
        return prefs().getBoolean(HAVE_AUTHED, false)
    }

    /**
     * Turns the stored int into three states: 0 or an absent key gives null, 1 gives true, and any
     * other value gives false.
     */
    fun getXiaoMiAccountStatus(): Boolean? {
        val status = prefs().getInt(KEY_I_XIAO_MI_ACCOUNT_STATUS, 0)
        return when (status) {
            0 -> null
            1 -> true
            else -> false
        }
    }

    fun getXiaoMiSkuName(): String? {
        return getString(KEY_S_XIAO_MI_SKU_NAME)
    }


    /**
     * Like saveStartTestTime, this commits synchronously and returns whether the write succeeded;
     * the getter returns 0 when nothing is saved.
     */
    fun saveReportGeneratedTime(reportGeneratedTime: Long): Boolean {
        return prefs().edit().putLong(REPORT_GENERATED_TIME, reportGeneratedTime).commit()
    }

    fun getReportGeneratedTime(): Long {
        return prefs().getLong(REPORT_GENERATED_TIME, 0)
    }


    /**
     * Picks the environment by looking for a substring in the server URL in use, checking "uat"
     * before "fat": a URL containing both gives uat, and one containing neither, or a null URL,
     * gives office.
     */
    fun get007Env(): EnvEnum {
        val baseServerUrl = getBaseServerUrl(ServerConfigManager.getBaseUrl())
        return when {
            baseServerUrl?.contains("uat") == true -> EnvEnum.uat
            baseServerUrl?.contains("fat") == true -> EnvEnum.fat
            else -> EnvEnum.office
        }
    }

    @JvmStatic
    fun saveEmployeeNo(no: String) {
        putString(EMPLOYEE_NO, no)
    }

    fun getEmployeeNo(): String? {
        return prefs().getString(EMPLOYEE_NO, "")
    }

    /**
     * True when either the last report URL or its name is non-empty; both must be empty for this
     * to return false.
     */
    fun showLastReport(): Boolean {
        val url = DeviceInfo.lastReportUrl()
        val name = DeviceInfo.lastReportName()
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(name)
    }

    fun saveXiaoMiSkuName(skuName: String?) {
        putString(KEY_S_XIAO_MI_SKU_NAME, skuName)
    }

    /**
     * The check time is stored as formatted text rather than a number, so this returns that
     * string, or "" before the first save.
     */
    fun getLastCheckTime(): String? {
        return prefs().getString(KEY_S_LAST_CHECK_TIME, "")
    }

    fun saveLastCheckTime() {
        // "HH" is the 24-hour clock, so 09:00 and 21:00 are stored distinctly.
        val timeStamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        putString(KEY_S_LAST_CHECK_TIME, timeStamp)
    }


    fun saveCategoryId(categoryId: Int) {
        putInt(KEY_CATEGORY_ID, categoryId)
    }

    /**
     * Returns -1 when no category id has been saved.
     */
    fun getCategoryId(): Int {
        return prefs().getInt(KEY_CATEGORY_ID, -1)
    }

    // Property form of getCategoryId, as TestReport reads it.
    @get:JvmName("categoryIdValue")
    val categoryId: Int get() = getCategoryId()

    /**
     * The cache for phenomenonInspectionModel, following the appProperty pattern: reload from JSON
     * when the cache is null or empty, post the loaded list, and return a copy.
     */
    private val phenomenonModelLiveData = MutableLiveData<List<PhenomenonModel>>()

    val phenomenonInspectionModel: List<PhenomenonModel>
        get() {
            var value = phenomenonModelLiveData.value
            if (value == null || value.isEmpty()) {
                val list = ArrayList<PhenomenonModel>()
                value = list
                val json = prefs().getString(PHENOMENON_INSPECTION_MODEL, null)
                // Starts as an empty list, so with no saved JSON the loop adds nothing; a parse
                // that returns null is skipped by the let.
                var firstList: List<PhenomenonModel>? = ArrayList()
                if (!TextUtils.isEmpty(json)) {
                    val type = object : TypeToken<ArrayList<PhenomenonModel>>() {}.type
                    firstList = fromJson<ArrayList<PhenomenonModel>>(json!!, type)
                }
                firstList?.let {
                    for (firstModel in it) {
                        list.add(firstModel)
                    }
                }
                phenomenonModelLiveData.postValue(value)
            }
            return ArrayList(value)
        }

    /**
     * Reads phenomenonInspectionModel first so a cold cache is loaded and posted before the
     * LiveData is returned.
     */
    fun getAllPhenomenon(): LiveData<List<PhenomenonModel>> {
        val allAppProperty = phenomenonInspectionModel
        return phenomenonModelLiveData
    }

    fun savePhenomenonInspectionModel(list: List<PhenomenonModel>) {
        phenomenonModelLiveData.postValue(ArrayList(list))
        val json = JsonUtils.toJson(list)
        putString(PHENOMENON_INSPECTION_MODEL, json)
    }

    /**
     * No cache is kept for results, so getPhenomenonInspectionResult parses the JSON on each call
     * and returns null when nothing is saved.
     */
    fun savePhenomenonInspectionResult(list: List<PhenomenonInspection>) {
        val json = JsonUtils.toJson(list)
        putString(PHENOMENON_INSPECTION_RESULT, json)
    }

    fun getPhenomenonInspectionResult(): List<PhenomenonInspection>? {
        val json = prefs().getString(PHENOMENON_INSPECTION_RESULT, null)
        var list: List<PhenomenonInspection>? = null
        if (!TextUtils.isEmpty(json)) {
            val type = object : TypeToken<ArrayList<PhenomenonInspection>>() {}.type
            list = fromJson<ArrayList<PhenomenonInspection>>(json!!, type)
        }
        return list
    }


    /**
     * The six boolean telephony flags are plain stores: each getter returns the caller's defValue
     * when its key is absent.
     */
    fun saveTelephonySupportCUCC(value: Boolean) {
        putBoolean(KEY_B_TELEPHONY_SUPPORT_CUCC, value)
    }

    fun getTelephonySupportCUCC(defValue: Boolean): Boolean {
        return prefs().getBoolean(KEY_B_TELEPHONY_SUPPORT_CUCC, defValue)
    }

    fun saveTelephonySupportCTCC(value: Boolean) {
        putBoolean(KEY_B_TELEPHONY_SUPPORT_CTCC, value)
    }

    fun getTelephonySupportCTCC(defValue: Boolean): Boolean {
        return prefs().getBoolean(KEY_B_TELEPHONY_SUPPORT_CTCC, defValue)
    }

    fun saveTelephonySupportCMCC(value: Boolean) {
        putBoolean(KEY_B_TELEPHONY_SUPPORT_CMCC, value)
    }

    fun getTelephonySupportCMCC(defValue: Boolean): Boolean {
        return prefs().getBoolean(KEY_B_TELEPHONY_SUPPORT_CMCC, defValue)
    }

    fun saveTelephonySim1Status(value: Boolean) {
        putBoolean(KEY_B_TELEPHONY_SIM1_STATUS, value)
    }

    fun getTelephonySim1Status(defValue: Boolean): Boolean {
        return prefs().getBoolean(KEY_B_TELEPHONY_SIM1_STATUS, defValue)
    }

    fun saveTelephonySim2Status(value: Boolean) {
        putBoolean(KEY_B_TELEPHONY_SIM2_STATUS, value)
    }

    fun getTelephonySim2Status(defValue: Boolean): Boolean {
        return prefs().getBoolean(KEY_B_TELEPHONY_SIM2_STATUS, defValue)
    }

    fun saveTelephonyNetwork1Status(value: Boolean) {
        putBoolean(KEY_B_TELEPHONY_NETWORK1_STATUS, value)
    }

    fun getTelephonyNetwork1Status(defValue: Boolean): Boolean {
        return prefs().getBoolean(KEY_B_TELEPHONY_NETWORK1_STATUS, defValue)
    }

    /**
     * Like saveNetWorkType, this keeps the largest value seen. The stored value is read with 0 as
     * the default and only a larger value is written, so with 3 stored, saving 2 changes nothing.
     * The two savers below follow the same rule for their own keys.
     */
    fun saveTelephonyNetworkClassCUCC(value: Int) {
        var maxValue = getTelephonyNetworkClassMaxCUCC(0)
        if (value > maxValue) {
            putInt(KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CUCC, value)
        }
    }

    fun getTelephonyNetworkClassMaxCUCC(defValue: Int): Int {
        return getInteger(KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CUCC, defValue)
    }

    fun saveTelephonyNetworkClassCTCC(value: Int) {
        var maxValue = getTelephonyNetworkClassMaxCTCC(0)
        if (value > maxValue) {
            putInt(KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CTCC, value)
        }
    }

    fun getTelephonyNetworkClassMaxCTCC(defValue: Int): Int {
        return getInteger(KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CTCC, defValue)
    }

    fun saveTelephonyNetworkClassCMCC(value: Int) {
        var maxValue = getTelephonyNetworkClassMaxCMCC(0)
        if (value > maxValue) {
            putInt(KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CMCC, value)
        }
    }

    fun getTelephonyNetworkClassMaxCMCC(defValue: Int): Int {
        return getInteger(KEY_I_TELEPHONY_NETWORK_CLASS_MAX_CMCC, defValue)
    }

    /**
     * Stores the JSON text as it is given; getInspectionPhenomena parses it into InspectionContent
     * on each read and returns null for an absent or empty value.
     */
    fun savePreInspectionPhenomena(phenomena: String) {
        putString(KEY_PRE_INSPECTION_PHENOMENA, phenomena)
    }

    fun getInspectionPhenomena(): InspectionContent? {
        val json = prefs().getString(KEY_PRE_INSPECTION_PHENOMENA, null)
        return if (json.isNullOrEmpty()) null else fromJson<InspectionContent>(json, InspectionContent::class.java)
    }

    /**
     * Each of these flags parses the inspection info again and is true only when the info, its
     * channelParameters and the named field are all non-null and the field contains "1"; a null at
     * any step gives false.
     */
    val hasPreInspection: Boolean get() {
        return getInspectionVersionInfo()?.channelParameters?.hasPreQC?.contains("1") ?: false
    }

    val has007Entry: Boolean get() {
        return getInspectionVersionInfo()?.channelParameters?.has007Entry?.contains("1") ?: false
    }

    val hasScreenBoundaryTest: Boolean get() {
        return getInspectionVersionInfo()?.channelParameters?.hasScreenBoundaryTest?.contains("1") ?: false
    }

    val hasRunIn: Boolean get() {
        return getInspectionVersionInfo()?.channelParameters?.hasRunin?.contains("1") ?: false
    }

    val hasMirrorEntry: Boolean get() {
        return getInspectionVersionInfo()?.channelParameters?.hasMirrorEntry?.contains("1") ?: false
    }

    fun saveSn(sn: String) {
        putString(KEY_SN, sn)
    }

    fun getSn(): String? {
        return prefs().getString(KEY_SN, "")
    }

    val supported007: Int get() {
        return prefs().getInt(KEY_SUPPORTED_007, -1)
    }

    fun saveSupported007(supported: Int) {
        putInt(KEY_SUPPORTED_007, supported)
    }

    val supportedRunIn: Int get() {
        return prefs().getInt(KEY_SUPPORTED_RUN_IN, -1)
    }

    val supportedMagicMirror: Int get() {
        return prefs().getInt(KEY_SUPPORTED_MAGIC_MIRROR, -1)
    }

    fun saveSupportedMagicMirror(supported: Int) {
        putInt(KEY_SUPPORTED_MAGIC_MIRROR, supported)
    }

    fun saveSupportedRunIn(supported: Int) {
        putInt(KEY_SUPPORTED_RUN_IN, supported)
    }

    fun getSupportedPreInspection(): Int {
        return prefs().getInt(KEY_SUPPORTED_PRE_INSPECTION, -1)
    }

    /** The form the home screen reads (TestReport calls getSupportedPreInspection()). */
    val supportedPreInspection: Int @JvmName("supportedPreInspection") get() = getSupportedPreInspection()

    fun saveSupportedPreInspection(supported: Int) {
        putInt(KEY_SUPPORTED_PRE_INSPECTION, supported)
    }

    fun saveAutoTestedPPid(ppidString: String?) {
        putString(KEY_S_AUTO_TESTED_PPID, ppidString)
    }

    /**
     * Defaults to null, unlike most String getters here, which default to "".
     */
    fun getAutoTestedPPid(): String? {
        return prefs().getString(KEY_S_AUTO_TESTED_PPID, null)
    }

    /**
     * Uses the literal key "007MachineId"; getMachineId and the machineId property read the same
     * key and return null when it is unset.
     */
    fun saveMachineId(value: String?) {
        prefs().edit().putString("007MachineId", value).apply()
    }

    fun getMachineId(): String? {
        return prefs().getString("007MachineId", null)
    }

    // Property form of getMachineId, as TestReport reads it.
    @get:JvmName("machineIdValue")
    val machineId: String? get() = getMachineId()

    /**
     * Returns -1 when no brightness result has been saved; getAbnormalDisplayResult below uses the
     * same default.
     */
    fun getBrightnessProblem(): Int {
        return prefs().getInt(KEY_BRIGHT_PROBLEM_RESULT, -1)
    }

    fun saveBrightnessProblem(id: Int) {
        putInt(KEY_BRIGHT_PROBLEM_RESULT, id)
    }

    fun getAbnormalDisplayResult(): Int {
        return prefs().getInt(KEY_ABNORMAL_DISPLAY_RESULT, -1)
    }

    fun saveAbnormalDisplayResult(id: Int) {
        putInt(KEY_ABNORMAL_DISPLAY_RESULT, id)
    }

    /**
     * Defaults to 1 when no scene has been saved.
     */
    fun getInspectionScene(): Int {
        return prefs().getInt(INSPECTION_SCENE, 1)
    }

    fun getImei(): String? {
        return prefs().getString(IMEI_NUMBER, "")
    }

    fun saveInspectionScene(scene: Int) {
        putInt(INSPECTION_SCENE, scene)
    }

    /**
     * Creates an id with SessionIds.create() on the first call, or the first call after
     * clearSessionId, and saves it, so later calls return the same id until it is cleared. apply()
     * updates the in-memory preferences at once, so a call right after this one sees the new id.
     */
    @JvmStatic
    fun getSessionId(): String? {
        var id = prefs().getString(KEY_SESSION_ID, null)
        if (TextUtils.isEmpty(id)) {
            id = SessionIds.create()
            prefs().edit().putString(KEY_SESSION_ID, id).apply()
        }
        return id
    }

    fun getStatisticsResult(): StatisticsResult? {
        val json = prefs().getString(STATISTICS_RESULT, null)
        var result: StatisticsResult? = null
        if (!TextUtils.isEmpty(json)) {
            result = fromJson(json!!, StatisticsResult::class.java)
        }
        return result
    }

    /**
     * A null result is stored as "", which getStatisticsResult treats as absent and turns back
     * into null.
     */
    fun saveStatisticsResult(result: StatisticsResult?) {
        if (result == null) {
            putString(STATISTICS_RESULT, "")
        } else {
            val json = JsonUtils.toJson(result)
            putString(STATISTICS_RESULT, json)
        }
    }

    /**
     * Returns 0 both when no level was saved and when a level of 0 was saved, so the getter cannot
     * tell these apart; getReportBatteryLevel behaves the same way.
     */
    fun getEnterBatteryLevel(): Int {
        return prefs().getInt(KEY_ENTER_BATTER_LEVEL, 0)
    }

    fun saveEnterBatteryLevel(level: Int) {
        putInt(KEY_ENTER_BATTER_LEVEL, level)
    }

    fun getReportBatteryLevel(): Int {
        return prefs().getInt(KEY_REPORT_BATTER_LEVEL, 0)
    }

    fun saveReportBatteryLevel(level: Int) {
        putInt(KEY_REPORT_BATTER_LEVEL, level)
    }

    fun saveAiTestDone(b: Boolean) {
        putBoolean(AI_TEST_DONE, b)
    }

    fun getAiTestDone(): Boolean {
        return prefs().getBoolean(AI_TEST_DONE, false)
    }

    fun saveReportLogTaskId(taskId: String) {
        putString(KEY_TASK_LOG_UPLOAD_ID, taskId)
    }

    /**
     * Always non-null, because a null from prefs becomes ""; getScreenUploadTaskId and getTraceId
     * do the same.
     */
    fun getReportTaskId(): String {
        return prefs().getString(KEY_TASK_LOG_UPLOAD_ID, "") ?: ""
    }

    fun saveScreenUploadTaskId(taskId: String) {
        putString(KEY_TASK_SCREEN_SHOT_ID, taskId)
    }

    fun getScreenUploadTaskId(): String {
        return prefs().getString(KEY_TASK_SCREEN_SHOT_ID, "") ?: ""
    }

    /**
     * saveInitOver only ever stores true, so once it has been called this returns true.
     */
    fun getInitOver(): Boolean {
        return prefs().getBoolean("key_save_init_key_over", false)
    }

    fun saveInitOver() {
        putBoolean("key_save_init_key_over", true)
    }

    fun saveTraceID(id: String) {
        putString(INSPECTION_TRACE_ID, id)
    }

    fun getTraceId(): String {
        return prefs().getString(INSPECTION_TRACE_ID, "") ?: ""
    }

    /**
     * Reads through PreferenceStore rather than prefs(). An absent key gives NONE.code, and any
     * code other than the three listed also maps to NONE.
     */
    fun getScreenDamageStatusByCode(): ScreenDamageStatusEnum {
        var result = PreferenceStore.get(SCREEN_DAMAGED_STATUS, ScreenDamageStatusEnum.NONE.code)
        return when (result) {
            ScreenDamageStatusEnum.NONE.code -> ScreenDamageStatusEnum.NONE
            ScreenDamageStatusEnum.NORMAL.code -> ScreenDamageStatusEnum.NORMAL
            ScreenDamageStatusEnum.ABNORMAL.code -> ScreenDamageStatusEnum.ABNORMAL
            else -> ScreenDamageStatusEnum.NONE
        }
    }


    /**
     * An absent key reads as 1, which is then matched like any stored value. Any code other than
     * NORMAL's maps to ABNORMAL, the same value clearAll writes.
     */
    fun getBackPanelDamageStatusByCode(): BackPanelDamageStatusEnum {
        var result = PreferenceStore.get(BACK_SHELL_DAMAGED, 1)
        return when (result) {
            BackPanelDamageStatusEnum.NORMAL.code -> BackPanelDamageStatusEnum.NORMAL
            BackPanelDamageStatusEnum.ABNORMAL.code -> BackPanelDamageStatusEnum.ABNORMAL
            else -> BackPanelDamageStatusEnum.ABNORMAL
        }
    }

    /**
     * Empties the phenomenon model and app property caches and their saved JSON, calls the
     * DeviceInfo and ImageUrlAndCode clears, empties propertyMap, blanks the employee number and
     * sets the back shell status to ABNORMAL. originalAppProperty is not touched here.
     */
    @JvmStatic
    fun clearAll() {
        savePhenomenonInspectionModel(ArrayList())
        saveAppProperty(ArrayList())
        DeviceInfo.clear()
        ImageUrlAndCode.clear()
        propertyMap.clear()
        saveEmployeeNo("")
        PreferenceStore.put(BACK_SHELL_DAMAGED, BackPanelDamageStatusEnum.ABNORMAL.code)
    }

    /**
     * Logs the value, then writes with commit = true, so the edit is saved synchronously before
     * the call returns.
     */
    fun setImeiInputEventType(inputType: ImeiInputTypeEnum) {
        AppLog.logInfoAny("set imeiInputType ${inputType.value}")
        prefs().edit(commit = true) {
            putString(KEY_IMEI_INPUT_TYPE, inputType.value)
        }
    }

    /**
     * An unset or empty value falls back to TYPE_APP_DIRECT's value, so callers always get a
     * non-empty type.
     */
    fun getImeiInputEventType(): String {
        val result = this@AppConfig.getString(KEY_IMEI_INPUT_TYPE) ?: ""
        if (result.isEmpty()) {
            return ImeiInputTypeEnum.TYPE_APP_DIRECT.value
        }
        return result
    }

    /**
     * Declared after the methods that use it; Kotlin resolves object members regardless of their
     * order.
     */
    const val KEY_IMEI_INPUT_TYPE = "key_imei_input_type"


    // Property forms of the getters above, as Kotlin callers (ReportActivity) read them.
    @get:JvmName("sessionIdValue")
    val sessionId: String? get() = getSessionId()

    @get:JvmName("imeiInputEventTypeValue")
    val imeiInputEventType: String get() = getImeiInputEventType()

    @get:JvmName("screenUploadTaskIdValue")
    val screenUploadTaskId: String? get() = getScreenUploadTaskId()

    @get:JvmName("reportTaskIdValue")
    val reportTaskId: String? get() = getReportTaskId()

}
