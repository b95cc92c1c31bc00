/*
 * The screen shows this device's Wi-Fi IPv4 address with port 10123 as a QR code and as text,
 * reports whether the product supports 007 automated checking, and displays gateway and
 * outer-network ping statistics. On normal channels, setupChecks records a video, switches to the
 * front camera and records again, then relaunches the activity with the "camera" extra so the new
 * instance skips the camera. The support flag passes through p.e.a together with recordSubject and
 * startSubject before it is shown. On the "aibox" channel, the camera is closed and the activity
 * joins the box Wi-Fi instead. cameraState and mainHandler are shared by all camera callbacks, and
 * onDestroy clears the handler.
 */
package com.qualador.phonechecksystem.business.test.ai

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.qualador.ahsbase.util.QrCodeUtils
import com.qualador.ahsbase.util.ScreenUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.home.MainActivity
import com.qualador.phonechecksystem.business.screen_color_test.ScreenColorTest
import com.qualador.phonechecksystem.business.test.task.DoUnTestItemData
import com.qualador.phonechecksystem.config.ChannelConfig
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.test.WifiTestService
import com.qualador.phonechecksystem.socket.SocketManager
import com.qualador.phonechecksystem.socket.ping.PingMonitor
import com.qualador.phonechecksystem.socket.server.core.SocketServerManager
import com.qualador.phonechecksystem.ui.MainActivityV2
import com.qualador.phonechecksystem.util.ActivityEvent
import com.qualador.phonechecksystem.util.BoxWifiConnector
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.Navigator
import com.qualador.phonechecksystem.util.StoragePaths
import com.qualador.phonechecksystem.util.log.error
import com.qualador.phonechecksystem.util.log.info
import com.qualador.phonechecksystem.util.log.log
import com.google.gson.JsonObject
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.r.e
import h.c.b.a.b
import j.a.b0.f
import kotlinx.android.synthetic.main.activity_ac_check.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import p.o.p_2
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 显示IP二维码, 检测机型是否支持007自动化检测, 并与检测端完成命令交互的入口
 */
class AcCheckActivity : BaseActivity() {

    /**
     * Assigned from the layout in onCreate, so it is null before setContentView; every use goes
     * through a null-safe call.
     */
    private var cameraView: CameraView? = null
    /**
     * 0 means recording has not yet switched cameras, 1 means the front camera was selected, and
     * -1 means the camera is closed and unused. cameraStartTask, setupChecks and
     * switchToFrontCamera branch on this value.
     */
    private var cameraState = 0
    /**
     * Every delayed step is posted to this main-looper handler, so removeCallbacksAndMessages in
     * onDestroy cancels all of them at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Receives true from the recorder data callback, from the 15-second timeout, and immediately
     * in a relaunched instance.
     */
    private val startSubject: h.d.a.a<Boolean> = h.d.a.a.h()
    /**
     * Receives true when the camera is not used, when the front recording stage times out, from
     * the 15-second timeout, and in a relaunched instance.
     */
    private val recordSubject: h.d.a.a<Boolean> = h.d.a.a.h()
    /**
     * Stays null until the server answers. It is forwarded as the "checkable" extra on relaunch,
     * and only a true value lets the new instance skip the server query.
     */
    private var checkable: Boolean? = null

    /**
     * Registers a recording listener, arms the 5-second cameraStartTask fallback, and then starts
     * writing to a file. Once recording starts, the listener waits 300 ms, cancels the fallback,
     * and calls switchToFrontCamera 100 ms later.
     */
    private val videoRecordTask: () -> Unit = {
        try {
            cameraView?.let {
                "start recording video".info()
                it.a(object : CameraListener() {
                    override fun onVideoTaken(result: VideoResult) {
                        ("onVideoTaken take succeed video:" + result.a().length()).info()
                    }

                    override fun onVideoRecordingStart() {
                        super.onVideoRecordingStart()
                        "onVideoRecordingStart".info()
                        cameraView?.b(this)
                        mainHandler.postDelayed({
                            mainHandler.removeCallbacks(cameraStartTask)
                            cameraView?.f();
                            mainHandler.postDelayed({ switchToFrontCamera() }, 100)
                        }, 300)
                    }
                })
                // The current facing is part of the file name, so the two recordings land in
                // different files. mkdirs creates the video directory if it is missing.
                val videoFile = File(StoragePaths.videoDir(), "per-temp-${it.facing}.mp4")
                videoFile.parentFile.mkdirs()
                // If the recording-start callback does not arrive within 5000 ms, cameraStartTask
                // moves the sequence on by itself.
                mainHandler.postDelayed(cameraStartTask, 5000)
                it.setVideoSize(e.b(e.a(e.f(800), e.e(800))))
                it.a(videoFile)
            }
        } catch (e: Exception) {
            // If the failure happens before the fallback is posted, only the 15-second timeout in
            // setupChecks still feeds the two subjects.
            e.error()
        }
    }

    // 同一个实例才能被removeCallbacks移除
    private val cameraStartTask = Runnable {
        // In state 0, the flow moves on to the front camera. In state 1 or -1, there is nothing
        // left to record, so recordSubject is signalled instead of relaunching.
        if (cameraState == 0) {
            switchToFrontCamera()
        } else {
            recordSubject.call(true)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showIpInfo() {
        // The progress views and the camera are hidden, so this IP view replaces any recording UI.
        iv_info.visibility = View.VISIBLE
        process.visibility = View.GONE
        textProgress.visibility = View.GONE
        cameraView?.visibility = View.GONE

        val jobj = JSONObject()
        val wifiAddress = getWifiAddress()
        // The port is fixed and repeated in the text label, so both places must change together.
        // JSONObject.putOpt skips a null address, leaving only the port in the payload.
        jobj.putOpt("ip", wifiAddress).putOpt("port", 10123)

        iv_info.setImageBitmap(QrCodeUtils.createQrCode(jobj.toString(), 800, 800))
        tvAcIp.text = "$wifiAddress:10123"
        // When there is no address, pressing OK retries the whole method after 1 second. Each
        // attempt also calls observePing again.
        if (wifiAddress.isNullOrEmpty()) {
            AlertDialog.Builder(this)
                    .setMessage("获取WiFi IP地址失败， 请尝试重新连接WiFi")
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        mainHandler.postDelayed({ showIpInfo() }, 1000L)
                    }
                    .show()
        }
        observePing()
    }

    private fun getWifiAddress(): String? {
        var ipAddress: String? = null
        val wm = this.application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        try {
            val wifiInfo = wm.connectionInfo
            val i = wifiInfo.ipAddress
            // WifiManager reports 0 when there is no address, which leaves the result null.
            if (i != 0) {
                // The first octet sits in the lowest byte. For example, 0x0101A8C0 yields
                // 192.168.1.1.
                ipAddress = (i and 0xFF).toString() + "." +
                        (i shr 8 and 0xFF) + "." +
                        (i shr 16 and 0xFF) + "." +
                        (i shr 24 and 0xFF)
            }
        } catch (e: Exception) {
            // After an exception the method returns null, which showIpInfo treats as a failed
            // lookup.
            e.error("getWifiAddress")
        }
        return ipAddress
    }

    private fun setupChecks() {
        // The "camera" extra marks an instance that was relaunched after both recordings. A
        // "checkable" extra of true skips the server query.
        val bootlayerRecord = intent?.getBooleanExtra("camera", false) ?: false
        val checkable = intent?.getBooleanExtra("checkable", false) ?: false
        val cameraResetBlock = {
            if (bootlayerRecord) {
                recordSubject.call(true)
                startSubject.call(true)
            }
            if (bootlayerRecord || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceInfoUtils.hasCameraRestriction())) {
                cameraView?.visibility = View.GONE
                cameraView?.close()
                cameraState = -1
            } else {
                cameraView?.visibility = View.VISIBLE
            }
        }
        cameraResetBlock()
        // The toolbar is pushed below the platform's notch_height dimension, or gets a margin of 0
        // when that dimension does not exist.
        toolbar.run {
            val params = layoutParams
            with(params as RelativeLayout.LayoutParams) {
                topMargin = getNotchHeight()
            }
            layoutParams = params
        }

        // The support value is either an immediate true or the server's answer for
        // AppConfig.getProductId(0). A missing data or checkable field counts as false and is
        // stored in this.checkable. The combiner returns only its first argument, so the subjects'
        // values never reach showCheckableResult. Errors are logged and shown as unsupported.
        p.e.a(if (checkable) p.e.b(true) else MyRetrofit.newInstance().createBackEndSep()
                .checkIsSupport007(AppConfig.getProductId(0)).c {
                    val support = it.data?.checkable == true
                    this.checkable = support
                    support
                }, recordSubject, startSubject, p_2<Boolean, Boolean, Boolean, Boolean> { t, _, _ ->
            t
        }).b(p.t.a.d())
                .b(1)
                .a(p.m.b.a.b())
                .a(p.o.b<Boolean> { checkable ->
                    showCheckableResult(checkable)
                }, p.o.b<Throwable> {
                    it.error("check support fail")
                    showCheckableResult(false)
                })
        // This timeout feeds both subjects after 15 seconds, whatever the camera and recorder have
        // done.
        mainHandler.postDelayed(Runnable {
            recordSubject.call(true)
            startSubject.call(true)
        }, 15000)
        startRecorder()
        // In state 0, recording begins as soon as the camera opens. Otherwise no video will be
        // made, so recordSubject is signalled immediately.
        if (cameraState == 0) {
            cameraView?.a(object : CameraListener() {
                override fun onCameraOpened(options: CameraOptions) {
                    postVideoTask(0L)
                    cameraView?.b(this)
                }
            })
        } else {
            recordSubject.call(true)
        }
        if (!SocketManager.SocketController.isConnected()) {
            SocketManager.SocketController.connect()
        }
    }

    /**
     * Every data callback signals startSubject. The registration result is logged, a follow-up
     * b.b().a() is scheduled after 2 seconds, and onDestroy repeats that call. If setup throws,
     * startSubject depends only on the 15-second timeout.
     */
    private fun startRecorder() {
        try {
            ("start recorder --> " + b.b().a(object : b.b_2 {
                override fun a(data: ByteArray, size: Int) {
                    "recorder size:$size".info()
                    startSubject.call(true)
                }

                override fun a() {
                    "recorder onError".info()
                }
            })).info()
            mainHandler.postDelayed({ b.b().a() }, 2000)
        } catch (e: Exception) {
            e.error()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun observePing() {
        // The gateway address is resolved and pinged. Both observers are bound to this activity's
        // lifecycle.
        val address = PingMonitor.instance.resolveGateway(this)
        PingMonitor.instance.startPing(address)
        PingMonitor.instance.gatewayPing().observe(this, Observer {
            if (it != null) {
                // f()/e() is used as a loss ratio and is printed as a percentage.
                // A zero e() is shown as no loss.
                val lost: Double = if (it.e().toDouble() == 0.0) 0.0 else it.f().toDouble() * 100 / it.e().toDouble()
                val lostFormat = String.format("%.2f", lost)
                val textView = tvPing
                textView.text = "PING网关：${it.a().hostAddress}\n" +
                        "平均用时:${formatMs(it.b())}ms, 最长用时：${formatMs(it.c())}, 最短用时:" +
                        "${formatMs(it.d())}\n丢包率:${lostFormat}%"
            }
        })
        PingMonitor.instance.outerPing().observe(this, Observer {
            if (it != null) {
                // This uses the same ratio as the gateway panel: f()=3 and e()=40 give 3*100/40 =
                // 7.50%.
                val lost: Double = if (it.e().toDouble() == 0.0) 0.0 else it.f().toDouble() * 100 / it.e().toDouble()
                val lostFormat = String.format("%.2f", lost)
                val textView = tvOuterPing
                textView.text = "PING外网：${it.a().hostAddress}\n" +
                        "平均用时:${formatMs(it.b())}ms, 最长用时：${formatMs(it.c())}, 最短用时:" +
                        "${formatMs(it.d())}\n丢包率:${lostFormat}%"
            }
        })
        // On vivo devices running API 26 or 27 where ScreenUtils.needsWindowedMode is true, this
        // turns off the fullscreen value set in onCreate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && "vivo".equals(DeviceInfoUtils.brand(), ignoreCase = true) && android.os.Build.VERSION.SDK_INT < 28 && ScreenUtils.needsWindowedMode(this)) {
            fullscreen = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommandFinish(data: DoUnTestItemData) {
        // Only item 8 ends this screen and opens MainActivityV2 with an empty bundle.
        if (data.itemId == 8) {
            finish()
            val bundle = Bundle()
            Navigator.start(MainActivityV2::class.java, bundle)
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullscreen = true
        // The navigation and status bars are hidden only above API 23 and on devices that
        // DeviceInfoUtils reports as fullscreen.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M && DeviceInfoUtils.isFullscreenDevice()) {
            //隐藏底部虚拟按钮
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        setContentView(R.layout.activity_ac_check)
        cameraView = camera
        camera.setLifecycleOwner(this)

        toolbar.title = getString(R.string.ac_check)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // Both @Subscribe handlers depend on this registration, which onDestroy undoes.
        EventBus.getDefault().register(this)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.WHITE
        }
        // API 28+ draws into the short-edge cutout area. Older versions set the flag by
        // reflection, and any failure there is only printed and logged.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        } else {
            try {
                // 低版本通过反射设置刘海屏扩展标志
                val method = Window::class.java.getMethod("addExtraFlags", Int::class.javaPrimitiveType)
                method.invoke(window, 0x00000700)
            } catch (e: Exception) {
                e.printStackTrace()
                Unit.log()
            }

        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.WHITE
        }

        // Normal channels check Wi-Fi, start the camera and support checks plus pinging, and
        // request Bluetooth with request code 333. A failed Bluetooth request is only logged.
        if (ChannelConfig.channel() != "aibox") {
            WifiTestService.checkWifiOnOrConnected(this)
            setupChecks()
            observePing()
            try {
                val enable = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enable, 333)
            } catch (e: Exception) {
                e.error()
            }
        } else {
            // The aibox channel never records, so the camera is closed and the state set to -1.
            cameraState = -1
            cameraView?.visibility = View.GONE
            cameraView?.close()
            // On completion, the IP view appears directly if the box network is connected, or
            // after a confirmation dialog if it is not. Progress values 1 to 4 map to status text,
            // and any other value leaves the text unchanged.
            BoxWifiConnector.connector.connect(this, "拍照盒子", "WIFI_PASSWORD").a(200L, TimeUnit.MILLISECONDS).a(j.a.y.b.a.a())
                    .a(j.a.b0.a { if (!BoxWifiConnector.connector.isConnected(this@AcCheckActivity)) AlertDialog.Builder(this@AcCheckActivity).setMessage("请确保WiFi功能已打开并连接, 如未打开，请手动打开WiFi").setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                        showIpInfo()
                    }.show() else showIpInfo() })
                    .a(f<Int> {
                        if (it == 1) {
                            textProgress.text = "打开WIFI开关..."
                        }
                        if (it == 2) {
                            textProgress.text = "正在尝试连接[拍照盒子]..."
                        }
                        if (it == 3) {
                            textProgress.text = "连接成功"
                        }
                        if (it == 4) {
                            textProgress.text = "连接失败..."
                        }
                    }, f<Throwable> { it.error() })

        }
        // The socket servers start on both channel paths.
        SocketServerManager.start()
        SocketManager.SocketController.start()
        // 保存设置的屏幕亮度值
        this.saveScreenBrightness(255)
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    /**
     * Clearing the handler stops pending timeouts, the recording fallback and any scheduled
     * relaunch from running after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            //停止录制
            b.b().a()
        } catch (e: Exception) {
            e.error()
        }
        mainHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: ActivityEvent) {
        val value = evt.activity
        if (value is MainActivity) {
            finish()
        } else if (value is ScreenColorTest) {
            finish()
        } else if (value is MainActivityV2) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is closed on every pause.
        this.cameraView?.close()
    }

    override fun onResume() {
        super.onResume()
        // Brightness 255 is reapplied each time the screen returns to the foreground.
        setScreenBrightness(255)
    }

    @SuppressLint("SetTextI18n")
    private fun showCheckableResult(checkable: Boolean) {
        showIpInfo()
        llCheckable?.visibility = View.VISIBLE
        if (checkable) {
            ivCheckableIcon?.setImageResource(R.drawable.ic_pass)
            tvCheckable?.setTextColor(ContextCompat.getColor(this, R.color.aiColorPrimary))
            tvCheckable?.text = "该机型支持007自动化检测"
        } else {
            ivCheckableIcon?.setImageResource(R.drawable.ic_fail)
            tvCheckable?.setTextColor(ContextCompat.getColor(this, R.color.main_red))
            tvCheckable?.text = "该机型不支持007自动化检测"
        }
        cameraView?.visibility = View.GONE
        cameraView?.close()
    }

    /**
     * In state 0, the state moves to 1, the view reopens on the front camera, and recording starts
     * again once it opens. In any other state, the activity relaunches itself with "camera" true
     * and the known support flag, then finishes.
     */
    @Synchronized
    private fun switchToFrontCamera() {
        if (cameraState == 0) {
            cameraState = 1
            cameraView?.setFacing(com.otaliastudios.cameraview.j.e.FRONT)
            cameraView?.close()
            cameraView?.a(object : CameraListener() {
                override fun onCameraOpened(options: CameraOptions) {
                    "onCameraOpened".info()
                    postVideoTask(0L)
                    // 只响应一次打开回调
                    cameraView?.b(this)
                }
            })
            cameraView?.open()
        } else {
            cameraView?.close()
            cameraView?.visibility = View.INVISIBLE
            startActivity(Intent(this, AcCheckActivity::class.java).apply {
                putExtra("camera", true)
                putExtra("checkable", checkable)
            })
            finish()
        }
    }

    private fun getNotchHeight(): Int {
        // The dimension is looked up by name in the android package. An id of 0 means it does not
        // exist, giving a margin of 0.
        val resourceId = resources.getIdentifier("notch_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Formats with two decimals in the default locale, so 12.3 becomes "12.30".
     */
    private fun formatMs(number: Number): String {
        return String.format("%.2f", number)
    }

    private fun postVideoTask(delay: Long) {
        // Even with a delay of 0, the task runs after the current callback returns. Posting the
        // same videoRecordTask instance each time allows it to be removed later.
        mainHandler.postDelayed(videoRecordTask, delay)
    }
}
