/*
 * Launch screen that checks permissions and connectivity, loads base data and then hands over to
 * IndexActivityV2. onCreate binds the views and calls init, which requests permissions. On grant,
 * either the Wi-Fi/location checks in ensureWifiAndLocation run or checkBeforeLoadData runs
 * directly. checkBeforeLoadData connects Wi-Fi when needed, then initBaseData loads data and
 * startIndexActivity finishes this screen. Returning from any settings screen goes through
 * onActivityResult, which reruns ensureWifiAndLocation so the checks repeat until they pass.
 */
package com.qualador.phonechecksystem.splash

import app.core.AppInfo
import app.core.logErrorValue
import app.core.logInfoAny
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.afollestad.materialdialogs.MaterialDialog
import com.qualador.application.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.base.BatteryLevelReader
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity
import com.qualador.phonechecksystem.business.task.LogUploadTask
import com.qualador.phonechecksystem.business.test.TestInitializer
import com.qualador.phonechecksystem.sdk.CheckerManager
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.ui.IndexActivityV2
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.ObjectStore
import com.qualador.phonechecksystem.util.PermissionHelper
import com.qualador.phonechecksystem.util.RecorderPermissionHelper
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.util.WifiUtil
import com.qualador.phonechecksystem.util.WifiUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 启动界面
 */
class SplashActivity : BaseActivity() {
    /**
     * Request code for the developer settings screen; onActivityResult ignores request codes, so
     * both settings screens lead to the same re-check.
     */
    private val wifiSettingsRequestCode = 1
    private var locationRequestCode = 0
    private val wifiPassword = "WIFI_PASSWORD_PLACEHOLDER"

    private val handler = Handler()

    /**
     * A failed attempt to turn Wi-Fi on only shows a toast or logs. The flow continues to the
     * dialog checks in order: the finish-activities option first, then location, and only when
     * neither applies does it move on to data loading.
     */
    private fun ensureWifiAndLocation() { //尝试强制打开wifi,但不保证
        try {

            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                val result = wifiManager.setWifiEnabled(true)
                if (!result) {
                    ToastUtil.showNormalToast(getString(R.string.open_wifi_err))
                }
            }
        } catch (e: Exception) {
            e.logErrorValue("wifi enable Fail")
        }
        when {

            DeviceInfoUtils.isAlwaysFinishActivities() -> MaterialDialog(this).show {
                title(2131886346)
                message(R.string.activities_close_tips)

                positiveButton(R.string.open) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                    // Without a matching activity, startActivityForResult would throw
                    // ActivityNotFoundException, so a toast is shown instead.
                    if (null != intent.resolveActivity(packageManager)) {
                        startActivityForResult(intent, wifiSettingsRequestCode)
                    } else {
                        ToastUtil.showNormalToast("No Activity found to handle Intent { act=android.settings.APPLICATION_DEVELOPMENT_SETTINGS }")
                    }
                }
            }

            DeviceInfoUtils.isLocationEnabled().not() -> MaterialDialog(this).show {
                title(2131886539)
                message(R.string.gps_status_err)
                positiveButton(R.string.open) {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(intent, locationRequestCode)

                }
            }

            else -> {
                continueToDataCheck()
            }
        }
    }

    private fun continueToDataCheck() {
        checkBeforeLoadData()
    }

    /**
     * First tries a new WPA configuration. If that fails, it looks up a saved configuration for
     * the SSID and tries again, without checking the second result.
     */
    private fun connectWifi(ssid: String, password: String) {
        val wifiUtils = WifiUtils.instance
        val wifiConfiguration = wifiUtils.createConfiguration(
            ssid, password,
            WifiUtils.WifiCipherType.WIFICIPHER_WPA
        )
        val b = wifiUtils.connectToNetwork(wifiConfiguration, this@SplashActivity)
        logInfoAny("SplashActivity connectWifi b:  $b")
        if (!b) {
            val config = wifiUtils.findConfigurationBySsid(ssid, this@SplashActivity)
            logInfoAny("SplashActivity connectWifi SSID:  ${config?.SSID}")
            wifiUtils.connectToNetwork(config, this@SplashActivity)
        }

    }

    /**
     * 优先读取 uni_name 字符串资源，没有时使用应用标签
     */
    private fun getAppDisplayName(): String {
        // getIdentifier returns 0 when the resource does not exist in this package.
        val resId =
            resources.getIdentifier("uni_name", "string", packageName)
        if (resId != 0) return getString(resId)
        // An empty result tells bindSplashViews to keep the layout's default text.
        return try {
            val info = packageManager.getApplicationInfo(packageName, 0)
            packageManager.getApplicationLabel(info).toString()
        } catch (e: Exception) {
            e.logErrorValue()
            ""
        }
    }

    private fun getLauncherIconResId(): Int =
        resources.getIdentifier("ic_launcher", "drawable", packageName)

    private fun startIndexActivity() {
        // Runs before leaving, because it reads the extras of this activity's intent.
        reportCrashIfNeeded()
        val intent = Intent(this@SplashActivity, IndexActivityV2::class.java)
        // 透传 Intent Extras
        this.intent?.let {
            // Copies the launch extras so IndexActivityV2 receives whatever this screen was
            // started with.
            intent.putExtras(it)
        }
        startActivity(intent)
        finish()
    }

    /**
     * The loading indicator is hidden only on success. On failure, DeviceErrorActivity gets a
     * callback that runs initBaseData again, so this can repeat until loading succeeds.
     */
    private fun initBaseData() {
        showLoading()

        val startWifiSSID = WifiUtils.instance.getCurrentSsid(this)
        logInfoAny("startWifi ssid:        $startWifiSSID")
        // The SSID is saved only when non-empty, so an earlier saved value is not overwritten with
        // nothing.
        if (!startWifiSSID.isNullOrEmpty()) {
            AppConfig.saveStartWifiSSID(startWifiSSID)
        }

        CheckerManager.initBaseData(
            {
                hideLoading()
                startIndexActivity()
            },
            {
                DeviceErrorActivity.start(this, it as Exception) {
                    initBaseData()
                    true
                }
            })

    }


    private fun init() {
        // Both branches call initAndDispatch. A crash restart differs only in the log line here
        // and in the report sent later by startIndexActivity.
        AppConfig.saveEnterBatteryLevel(BatteryLevelReader.readLevel(this))
        val crashExt = intent?.getBooleanExtra("CRASH_EXT", false) ?: false
        if (crashExt) {
            logInfoAny("restart from crash")
            initAndDispatch()
        } else {
            initAndDispatch()
        }

    }

    //上报闪退日志
    private fun reportCrashIfNeeded() {
        val crashExt = intent?.getBooleanExtra("CRASH_EXT", false) ?: false
        if (!crashExt) {
            return
        }
        val date = "android有crash日志"
        // The current time in milliseconds makes each identifier distinct between reports.
        val identifier = "exception_report_${System.currentTimeMillis()}"

        val workRequest = LogUploadTask.WorkRequestFactory.createWorkRequest(date, 0, identifier = identifier)
        WorkManager.getInstance(applicationContext)
                .enqueueUniqueWork(workRequest.id.toString(), ExistingWorkPolicy.REPLACE, workRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("SplashActivity", "Splash activity created pid: ${android.os.Process.myPid()}")


        // When a task already exists below this activity and the launcher started it again,
        // finishing returns the user to that task instead of restarting the flow. This does not
        // happen when the "package" extra equals this package.
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN == action
                && intent.getStringExtra("package") != packageName) {
                // 非任务栈根且从桌面图标启动时直接结束
                finish()
                return
            }

        }
        fullscreen = true
        setContentView(R.layout.activity_splash_v2)
        setColorNoTranslucent(Color.WHITE)
        //todo delete
        TestInitializer.initialize(applicationContext)

        // Cleared before init, so nothing stored from an earlier session reaches the new flow.
        ObjectStore.getInstance()?.clear()

        bindSplashViews()
        init()

    }

    /**
     * 设置版本号、图标和应用名称
     */
    private fun bindSplashViews() {
        findViewById<TextView>(R.id.tvVersion).text = "6.8.0"
        val iconRes = getLauncherIconResId()
        // A result of 0 means there is no launcher drawable, so the layout's image is kept.
        if (iconRes != 0) {
            findViewById<ImageView>(R.id.ivIcon).setImageResource(iconRes)
        }
        val name = getAppDisplayName()
        if (name.isNotEmpty()) {
            findViewById<TextView>(R.id.tvBottomName2).text = name
            findViewById<TextView>(R.id.tvBottomName).text = name
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result, including a cancelled one, reruns the whole check chain.
        ensureWifiAndLocation()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, separately from the dialogs. A device without a GPS feature is
        // never sent to location settings.
        val isGpsEnable = WifiUtils.instance.isGpsEnabled(this)
        logInfoAny("isGpsEnable  $isGpsEnable")
        if (!isGpsEnable && AppInfo.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            WifiUtils.instance.openLocationSettings(this)
        }
    }

    private fun checkBeforeLoadData() {
        val appProperty = AppConfig.appProperty
        logInfoAny("appProperty size:${appProperty.size}")
        // Wi-Fi is set up only when appProperty is empty. Otherwise the screen goes straight to
        // IndexActivityV2 without calling initBaseData.
        if (appProperty.isEmpty()) {
            launch {
                val isConnected = WifiUtil.getInstanceLazy()
                        .connectWifi(this@SplashActivity, {
                            showLoading(it)
                        }, {
                            hideLoading()
                        })
                if (isConnected) {
                    logInfoAny("connectWifi  true")
                    initBaseData()
                    return@launch
                } else {
                    logInfoAny("connectWifi  false")
                    // Only on this one model, a direct connection to a fixed SSID is tried,
                    // followed by a one-second wait before loading. On every other model,
                    // initBaseData runs at once after the failed connection.
                    if (DeviceInfoUtils.isModel("Redmi Note 2")) {
                        connectWifi("inspection_ap", wifiPassword)
                        delay(1000L)
                    }
                    initBaseData()
                }
            }
        } else {
            hideLoading()
            startIndexActivity()
        }
    }

    private fun initAndDispatch() {
        PermissionHelper.requestPermissions(
                this, {
            // Runs only after permissions are granted. If they are denied, only a toast is shown
            // and the flow stops here.
            RecorderPermissionHelper.startDetect(applicationContext)
            val versionInfo = AppConfig.getInspectionVersionInfo()
            val wifiCheck = versionInfo?.channelParameters?.wifiCheck
            when {
                // When the version info's wifiCheck contains "1", the Wi-Fi and location dialogs
                // are skipped. A null version info or null parameters lead to
                // ensureWifiAndLocation.
                wifiCheck?.contains("1") == true -> {
                    continueToDataCheck()
                }

                else -> ensureWifiAndLocation()
            }
            false
        },
                {
                    ToastUtil.showNormalToast(getString(R.string.authorization_failed))
                    false
                })
    }
}

// Called as DeviceInfoUtils.isModel(name); DeviceInfoUtils has the check as String.isModel().
private fun DeviceInfoUtils.isModel(model: String): Boolean = model.isModel()
