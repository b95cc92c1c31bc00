/*
 * Drives a device check screen: it sets window and cutout flags, shows battery level and Wi-Fi/IP
 * details, and reports connection state in tvStatus. In SDK007 mode it asks to enable Bluetooth,
 * may open the camera screen, and tries to join the "007check-5G" network; otherwise it starts a
 * MIRROR-type Wi-Fi connection and tells the user to share the device's network. Wi-Fi changes
 * arrive as EventBus WifiChangeEvent posts, and onWifiChange passes non-empty type-1 SSIDs to
 * initIpAddress, which fills the info grid. onCreate must inflate mBinding before any receiver or
 * UI method runs, and onDestroy undoes each registration that onCreate made.
 */
package com.qualador.niubi007.ui

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaRecorder
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.core.ActivityCheckBinding
import app.core.DeviceInfo2
import app.core.JsonInfoAdapter
import app.core.PermissionUtil
import app.core.ReflectUtil
import app.core.ScreenHelper
import app.core.ToastUtil
import app.core.WifiChangeEvent
import app.core.WifiHelper
import app.core.tryOrNull
import com.qualador.creative.phonechecksource.model.MachineWifiInfo
import com.qualador.niubi007.CrashHandler
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.entity.State
import com.qualador.niubi007.entity.TypeEnum
import com.qualador.niubi007.receiver.WifiBroadcastReceiver
import com.qualador.niubi007.ui.base.BaseActivity
import com.qualador.niubi007.ui.camera.CameraViewActivity007
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AcCheckActivityV2 : BaseActivity() {
    private lateinit var mBinding: ActivityCheckBinding
    private val viewModel: WifiViewModel by viewModels()

    private val wifiReceiver = WifiBroadcastReceiver()

    /**
     * Read once from the helper singleton on first access, so a later change to typeEnum does not
     * switch this screen's mode.
     */
    private val is007Mode: Boolean by lazy {
        Niubi007Helper.getInstance().typeEnum == TypeEnum.SDK007
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering this receiver delivers the last
     * level at once and the battery line is filled right after registerReceivers.
     */
    private val batteryReceiver =  object : BroadcastReceiver() {
            override fun onReceive(arg0: Context?, intent: Intent?) {
                PushAutoTrackHelper.onBroadcastReceiver(this, arg0, intent)
                if (intent != null && Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    // A missing "level" extra falls back to 0, which updateBattery shows as "无".
                    val batteryVector = intent.getIntExtra("level", 0) //获得当前电量

                    LogUtil.logInfo("batteryVector  $batteryVector")
                    updateBattery(batteryVector)
                }
            }
        }


    private var recorder: MediaRecorder?= null
    private var wifiName :String?= null

    var currentSsid :String = ""
        private set




    /**
     * Called from initToolbar, after the toolbar's layout in onResume, and on every focus gain,
     * because the system can reset these window settings. Before Pie, devices that match the FT
     * check, or a vivo X21, leave fullscreen so the status bar stays visible.
     */
    private fun applyWindowFlags() {
        val window = this.window
        if ((DeviceInfo2.isFtFeatureSupported(window)
             || (DeviceInfo2.isVivo() && DeviceInfo2.getDeviceModel().equals("X21", ignoreCase = true)))
            && DeviceInfo2.isPrePie()) {
            setFullscreen(false)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.WHITE
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Pie on, content may extend into the short-edge cutout. Older builds call a
            // vendor window method by reflection instead, and tryOrNull absorbs the failure where
            // that method does not exist.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

        } else {
            tryOrNull {
                ReflectUtil.on(window).call("addExtraFlags", 0x00000100 or 0x00000200 or 0x00000400)
            }
        }
    }

    private fun hideSystemUi() {
        // Only Smartisan devices above Marshmallow hide the navigation and status bars here;
        // onCreate applies its own vivo and fullscreen handling.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && DeviceInfo2.isSmartisan()) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }



    /**
     * Switches to Main so callers running on IO can update the view directly. msg is used only for
     * SHOW_ERROR_MSG and falls back to the default text when null. Any state without its own
     * branch, such as CONNECTING, hides tvStatus.
     */
    private suspend fun changeUiWithState(state: State, msg: String? = null) = withContext<Unit>(
        Dispatchers.Main) {
            when (state) {
                State.CONNECTED -> {
                    mBinding.tvStatus.apply {
                        visibility = View.VISIBLE
                        text = "已正常连接007Wifi"
                        setTextColor(Color.GREEN)
                    }
                }
                State.SHOW_ERROR_MSG -> {
                    mBinding.tvStatus.apply {
                        visibility = View.VISIBLE
                        text = msg ?: "连接007失败，请手动连接"
                        setTextColor(Color.RED)
                    }
                }
                State.FAIL -> {
                    mBinding.tvStatus.apply {
                        visibility = View.VISIBLE
                        text = "两次连接007Wifi失败，请手动连接"
                        setTextColor(Color.RED)
                    }
                }
                State.NONSUPPORT5G -> {
                    mBinding.tvStatus.apply {
                        visibility = View.VISIBLE
                        text = "当前手机仅支持2.4G WiFi"
                        // Takes the Wi-Fi info text colour so the 2.4G-only notice reads as
                        // neutral rather than as an error.
                        setTextColor(mBinding.tvWifiInfo.currentTextColor)
                    }
                }
                else -> {
                    mBinding.tvStatus.visibility = View.GONE
                }
            }
    }

    /**
     * 检查并连接WiFi网络
     * 此函数用于检查并连接到指定的WiFi网络，优先考虑5G网络（如果可用）
     *
     * @param wifiType 指定的WiFi类型，用于确定尝试连接的网络类型
     */
    private fun checkAndConnectWifi(wifiType: Niubi007Helper.WifiType) {
        LogUtil.logInfo("检查wifi优先级并连接~")
        // The flow is built on IO, but launchIn(lifecycleScope) collects it in the activity's
        // lifecycle scope, so collection stops when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // 通过5G优先的方式连接WiFi，wifiType参数指定了具体的连接策略
            Niubi007Helper.getInstance().connectWifiBy5GFirst(wifiType)
                .flowOn(Dispatchers.Main) // 指定流在Dispatchers.Main上执行
                .onEach { wifiState -> // 对每个状态进行处理
                    // 连接结束后的状态在此处不做处理
                    wifiState?.run {
                        if (state != State.CONNECTING) {
                            state == State.CONNECTED
                        }
                    }
                }
                .launchIn(lifecycleScope)
        }
    }

    /**
     * 检查摄像头状态
     * 此函数用于根据设备的Android版本和制造商来决定是否需要启动摄像头活动
     */
    private suspend fun checkCamera()  = withContext(Dispatchers.Main){
        val startTime = System.currentTimeMillis()

        // True for non-Huawei/Honor phones below Marshmallow, Oppo phones below Oreo, and
        // Huawei/Honor phones from Marshmallow up to below Oreo. For example, an Oppo phone on
        // Android 7 gives true and starts CameraViewActivity007. FLAG_ACTIVITY_NEW_TASK is
        // required because the start goes through baseContext rather than the activity.
        val needSkip = (DeviceInfo2.isPreMarshmallow() && !DeviceInfo2.isHuaweiOrHonor())
                || (DeviceInfo2.isOppo() && DeviceInfo2.isPreOreo())
                || (!DeviceInfo2.isPreMarshmallow() && DeviceInfo2.isHuaweiOrHonor() && DeviceInfo2.isPreOreo())
        LogUtil.logInfo("AcCheck camera start checkCamera skip:$needSkip")
        // 满足设备条件时启动摄像头页面
        if (needSkip) {
            // 创建一个新的摄像头视图活动意图
            val intent = Intent(baseContext, CameraViewActivity007::class.java).apply {
                // 设置FLAG_ACTIVITY_NEW_TASK与FLAG_ACTIVITY_MULTIPLE_TASK标志以在新任务中启动活动
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                // 添加启动参数以表明需要摄像头权限
                putExtra("camera-permission", true)
            }
            // 使用基础上下文启动摄像头活动
            baseContext.startActivity(intent)
        }
        // Logs the elapsed milliseconds, so slow device checks or slow activity starts show up in
        // the log.
        LogUtil.logInfo("AcCheck checkCamera over timeUse:${System.currentTimeMillis()-startTime} ms")
    }

    private fun is007Sdk(): Boolean {
        return is007Mode
    }

    private fun init007Wifi() {
        // Runs on IO and is started from onCreate in 007 mode and again on each check-button
        // click, so every click makes a new connection attempt. A phone without 5G support gets
        // only the NONSUPPORT5G notice, and no connection is tried.
        launch (Dispatchers.IO){
            try {
                //1.先检查手机是否支持5G 不支持时提示不支持并在ui体现
                if (!WifiHelper.instance.isSupport5G(applicationContext)) {
                    changeUiWithState(State.NONSUPPORT5G)
                } else {
                    showLoading()
                    //2.支持时 连接007 WiFi，并根据连接结果更新ui
                    val connectState = WifiHelper.instance.connectWifi(
                        applicationContext,
                        mutableListOf(MachineWifiInfo(ssid = "007check-5G", password = "<WIFI_PASSWORD>"))
                    )
                    // The State returned by connectWifi is shown directly, so a failed attempt
                    // shows whichever message changeUiWithState maps to that state.
                    changeUiWithState(connectState.state)

                }
            } catch (e: java.lang.Exception) {
                // Exceptions are logged and swallowed, so a failed attempt leaves tvStatus
                // unchanged.
                LogUtil.logError(e = e)
            } finally {
                LogUtil.logInfo("隐藏loading")
                // The finally block runs on every path, including the 2.4G-only branch where
                // showLoading was never called.
                hideLoading()
            }

        }

    }

    @SuppressLint("SetTextI18n")
    private fun initIpAddress(ssid: String) {
        // The grid is shown and the placeholder and guide are hidden before the address check, so
        // an empty address returns early with the grid visible but not filled.
        mBinding.rvInfo.visibility = View.VISIBLE
        mBinding.layoutPlaceholder.visibility = View.GONE
        mBinding.layoutGuide.visibility = View.GONE

        val info = JSONObject()
        val ipAddress = DeviceInfo2.getWifiAddress()
        LogUtil.logInfo("ipAddress: $ipAddress")
        if (ipAddress.isEmpty()) {
            mBinding.layoutPlaceholder.visibility = View.GONE
            return
        }

        // The JSON feeds JsonInfoAdapter, which lays the fields out in two columns. The port 10125
        // here must match the one written into tvWifiInfo below.
        info.putOpt("ip", ipAddress).putOpt("port", 10125)
        val channel = WifiHelper.instance.getChannel(applicationContext)
        info.putOpt("wifiChannel", channel)

        info.putOpt("osVersion", Build.VERSION.RELEASE).putOpt("model", DeviceInfo2.getDeviceModel())

        mBinding.rvInfo.layoutManager = GridLayoutManager(this, 2)
        mBinding.rvInfo.adapter = JsonInfoAdapter(info.toString())

        val builder = SpannableStringBuilder()
        builder.append("\nWIFI 名称:")
        var start = builder.length
        builder.append(ssid)
        builder.append("，").append(info.getString("wifiChannel"))
        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("\nIP 端口:").append(ipAddress).append(":10125")

        mBinding.tvWifiInfo.text = SpannedString(builder)

        // In 007 mode, tvStatus shows CONNECTED when the view model reports this SSID as
        // connected. Otherwise, 5G support decides between the 2.4G-only notice and the generic
        // failure message.
        if (is007Sdk()) {
            //当前ssid是否已连接
            val isConnected = viewModel.isConnectedTo(ssid)

            lifecycleScope.launch {

                val state = when {
                    isConnected -> State.CONNECTED
                    !WifiHelper.instance.isSupport5G(applicationContext) -> State.NONSUPPORT5G
                    else -> State.SHOW_ERROR_MSG
                }
                changeUiWithState(state = state)
            }

        }
    }


    private fun showSameNetworkTip() {
        // Hides the check button in non-007 mode, so init007Wifi cannot be started by a click
        // there.
        mBinding.btnCheck.visibility = View.GONE
        mBinding.tvStatus.visibility = View.VISIBLE
        mBinding.tvStatus.text = "请确保手机与设备连接相同网络后再开始质检"
    }


    private fun onSystemUiVisibilityChanged(visibility: Int) {
        LogUtil.logInfo("AcCheckActivityV2  setOnSystemUiVisibilityChangeListener " + " " + visibility)
        // Oppo devices with a notched screen are left alone. On every other device, the system
        // bars are hidden again whenever their visibility changes, for example after the user
        // swipes them in.
        if (DeviceInfo2.isOppo() && DeviceInfo2.hasHeteromorphicScreen(packageManager)) {
        } else {
            hideSystemBars()
        }
    }

    /** 检查按钮的点击回调 */
    @SensorsDataInstrumented
    private fun onCheckButtonClick(v: View) {
        init007Wifi()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Each receiver is registered once here and unregistered once in onDestroy. A second call
     * without a matching unregister would make the two calls unbalanced.
     */
    private fun registerReceivers() {
        // 注册WIFI广播
        IntentFilter().run {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            registerReceiver(wifiReceiver, this)
        }
        // 注册电量广播
        IntentFilter(Intent.ACTION_BATTERY_CHANGED).run() {
            registerReceiver(batteryReceiver, this)
        }
    }

    /**
     * 设置函数，用于初始化应用程序的基本设置
     * 主要任务包括：请求开启蓝牙、检查权限以及启动摄像头检测过程
     */
    private fun setup() {
        // 使用协程请求开启蓝牙
        launch {
            // 异步启动蓝牙请求，并等待结果
            launchIntentAsync(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)).await()

            // 检查权限前记录日志
            LogUtil.logInfo("======等待检测摄像头权限======")

            // 检查摄像头权限是否已授予
            if (PermissionUtil.hasCameraPermission()) {
                LogUtil.logInfo("开始检测摄像头权限")
                // 权限已授予，调用摄像头检测函数
                checkCamera()
            }
        }
    }


    /**
     * 初始化工具栏
     *
     * 该方法为页面设置工具栏，并应用窗口相关的配置
     * 它主要涉及到工具栏标题的设置、工具栏的集成以及一些与窗口管理相关的设置
     */
    private fun initToolbar() {
        // 根据是否使用007 SDK来设置工具栏标题
        mBinding.toolbar.title = if (is007Sdk()) "007质检" else "魔镜"
        // 设置工具栏为窗口的动作栏
        setSupportActionBar(mBinding.toolbar)


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // 应用窗口标志
        applyWindowFlags()
    }

    /**
     * Runs on the main thread through the battery receiver. For example, 25 gives "电量:25%，请注意充电"
     * in red, 0 gives "无", and 80 gives "80%". Every value is bold from the character after "电量:".
     */
    fun updateBattery(batteryPower:Int) {
        val sp = SpannableStringBuilder().apply {
            append("电量:")
            var start = length
            if (batteryPower == 0) {
                append("无")
            } else if (batteryPower < 30) {
                val colorStart = length
                append("$batteryPower%，")
                append("请注意充电")
                setSpan(ForegroundColorSpan(Color.RED), colorStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                append("$batteryPower%")
            }
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        mBinding.tvBattery.text = SpannedString(sp)
    }

    /**
     * The window and system-bar flags are set before setContentView. mBinding is inflated before
     * initToolbar and registerReceivers, because the battery broadcast can arrive as soon as its
     * receiver is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashHandler.install().install()

        if (DeviceInfo2.isVivo() && DeviceInfo2.isPrePie()) {
            val window = this.window
            if (!DeviceInfo2.isFtFeatureSupported(window)) {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        )
            }

        } else {
            setFullscreen(true)
        }

        hideSystemUi()
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility: Int -> onSystemUiVisibilityChanged(visibility) }
        mBinding = ActivityCheckBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        initToolbar()
        EventBus.getDefault().register(this)

        registerReceivers()
        saveScreenBrightness(255)

        // The isRegistered check stops WifiHelper from being registered twice when it is already
        // attached to this context.
        if (!WifiHelper.instance.isRegistered(this)) {
            WifiHelper.instance.register(this)
        }
        // 为检查按钮设置点击事件监听器
        mBinding.btnCheck.setOnClickListener { onCheckButtonClick(it) }


        // In SDK007 mode both the Bluetooth/camera setup and the first 5G connection attempt start
        // here, and the two run concurrently.
        if (is007Sdk()) {
            setup()
            init007Wifi()
        } else {
            checkAndConnectWifi(Niubi007Helper.WifiType.MIRROR)
            showSameNetworkTip()
        }


    }

    /**
     * Undoes the registrations made in onCreate. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so it relies on
     * registerReceivers having run.
     */
    override fun onDestroy() {
        super.onDestroy()
        ScreenHelper.instance.release()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(wifiReceiver)
        unregisterReceiver(batteryReceiver)
        Niubi007Helper.getInstance().close()

    }

    override fun onResume() {
        super.onResume()
        val toolbar = mBinding.toolbar
        // If the toolbar is already laid out, the flags are applied at once. Otherwise a one-shot
        // listener removes itself on the first layout pass, so applyWindowFlags runs once per
        // resume.
        if (ViewCompat.isLaidOut(toolbar) && !toolbar.isLayoutRequested) {
            applyWindowFlags()
        } else {
            toolbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    toolbar.removeOnLayoutChangeListener(this)
                    applyWindowFlags()
                }
            })
        }

    }




    override fun onStop() {
        super.onStop()
        // tryOrNull absorbs the IllegalStateException that MediaRecorder.stop throws when the
        // recorder is not recording, so release is skipped in that case.
        if (recorder != null) {
            tryOrNull {
                recorder!!.apply {
                    stop()
                    release()
                }
            }
        }
    }



    /**
     * 响应WiFi状态变化
     *
     * 当WiFi状态发生变化时，此方法将被调用，用于处理特定状态下的逻辑
     *
     * @param evt 包含WiFi状态和相关信息的事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiChange(evt: WifiChangeEvent) {
        // 使用协程处理WiFi状态变化
        launch {
            // EventBus delivers this on the main thread. Events of any type other than 1, or with
            // an empty SSID, are ignored.
            val ssid = evt.ssid
            val type = evt.type
            when (type) {
                // 仅处理类型为1的事件
                1 -> {
                    // 仅在特定条件下初始化IP地址
                    LogUtil.logInfo("onWifiChange ssid  name :    $ssid    $currentSsid")
                    if (ssid.isNotEmpty()) {
                        // A match with currentSsid adds a success toast. In either case
                        // initIpAddress then refreshes the grid and the status for the reported
                        // SSID.
                        if (ssid == currentSsid) {
                            ToastUtil.instance.showToast("连接成功")
                            LogUtil.logInfo("连接成功   ssid:$ssid      name:$currentSsid")
                        } else {
                            wifiName = ""
                        }
                        initIpAddress(ssid)
                    }

                }
                else -> {
                }
            }
        }
    }

    // 当窗口的焦点状态发生变化时调用此方法。
// 此处重写是为了在窗口获得焦点时重新应用窗口标志。
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // 调用父类的onWindowFocusChanged方法，以确保基本行为的正常执行。
        super.onWindowFocusChanged(hasFocus)

        // 如果窗口获得焦点，则重新应用窗口标志。
        if (hasFocus) {
            // 重新应用窗口标志。
            applyWindowFlags()
        }
    }
}
