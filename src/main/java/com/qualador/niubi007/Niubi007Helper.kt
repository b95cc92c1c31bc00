/*
 * Coordinates a device self-test SDK from a single shared helper object. Builder.build fills in
 * that object's context, environment and logger. One of the start methods then records the run
 * type, stores configuration in SdkSettings and launches a test activity. During the run, items
 * report their results through emitResult into a map keyed by item id, and doneAndReturn passes
 * that map to the app's listener. Alongside this, the helper offers Wi-Fi, sensor, mic, Bluetooth
 * and flashlight checks, and close tears down a mirror run.
 */
package com.qualador.niubi007

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.annotation.Keep
import kotlinx.coroutines.flow.Flow
import app.core.Flashlight
import app.core.JsonUtil
import app.core.Logger
import app.core.MicTester
import app.core.SdkContext
import app.core.TestSession
import app.core.WifiUtil
import com.qualador.niubi007.entity.ConfigFor007
import com.qualador.niubi007.entity.ConfigForGlobal
import com.qualador.niubi007.entity.ConfigPair
import com.qualador.niubi007.entity.EnvEnum
import com.qualador.niubi007.entity.SdkSettings
import com.qualador.niubi007.entity.TestDone
import com.qualador.niubi007.entity.TestResultEnum
import com.qualador.niubi007.entity.TypeEnum
import com.qualador.niubi007.entity.WifiConnect
import com.qualador.niubi007.entity.WifiConnectState
import com.qualador.niubi007.task.TestItem
import com.qualador.niubi007.ui.AcCheckActivityV2
import com.qualador.niubi007.ui.color.ScreenColorAutoChangeTestActivity
import java.io.Closeable
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

@Keep
class Niubi007Helper private constructor() : Closeable {

    /**
     * Set only by Builder.build, always to the application context; any method that uses it before
     * build throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    lateinit var envEnum: EnvEnum
    /**
     * Written by each start method and read by close, so calling close before any start method
     * throws because it is still uninitialized.
     */
    lateinit var typeEnum: TypeEnum

    private var mSdkEventListener: TestDoneListener? = null

    //直接记住应该的结果
    private val resultData: MutableMap<Int, TestItem> by lazy { mutableMapOf() }

    private val mWifiUtil by lazy { WifiUtil.getInstance() }

    /**
     * 5G networks come first, then 2.4G, then the plain officenet entry; connectWifiBy5GFirst
     * passes this order to WifiUtil.connectAll.
     */
    private val mWifiFor007List by lazy {
        listOf(
            WifiConnect("007niubi-5G", "<NB007_WIFI_PASSWORD>"),
            WifiConnect("zj-5G", "<ZJ_WIFI_PASSWORD>"),
            WifiConnect("officenet-5G", "<OFFICE_WIFI_PASSWORD>"),
            WifiConnect("007niubi-2.4G", "<NB007_WIFI_PASSWORD>"),
            WifiConnect("zj-2.4G", "<ZJ_WIFI_PASSWORD>"),
            WifiConnect("officenet-2.4G", "<OFFICE_WIFI_PASSWORD>"),
            WifiConnect("officenet", "<OFFICE_WIFI_PASSWORD>"),
        )
    }

    private val mWifiForMirrorList by lazy {
        listOf(
            WifiConnect("mirror5", "<MIRROR_WIFI_PASSWORD>"),
            WifiConnect("zj-5G", "<ZJ_WIFI_PASSWORD>"),
            WifiConnect("officenet-5G", "<OFFICE_WIFI_PASSWORD>"),
            WifiConnect("mirror2.4", "<MIRROR_WIFI_PASSWORD>"),
            WifiConnect("zj-2.4G", "<ZJ_WIFI_PASSWORD>"),
            WifiConnect("officenet-2.4G", "<OFFICE_WIFI_PASSWORD>"),
            WifiConnect("officenet", "<OFFICE_WIFI_PASSWORD>"),
        )
    }

    lateinit var logger: Logger

    private var mCameraFlashlight: Flashlight? = null

    internal val context: Context get() = mContext

    private fun context(): Context = mContext

    /**
     * Resolves FALSE if the sensor service or a default sensor of the given type is missing;
     * otherwise it suspends until the listener decides a result or the coroutine is cancelled.
     */
    private suspend fun testSensorByType(type: Int) = suspendCancellableCoroutine<TestResultEnum> { cont ->
        val mSensorManager = (mContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)
        if (mSensorManager == null) {
            cont.resume(TestResultEnum.FALSE)
        } else {
            val defaultSensor: Sensor = mSensorManager.getDefaultSensor(type)
                ?: return@suspendCancellableCoroutine cont.resume(TestResultEnum.FALSE)
            // Acts as a sentinel for no reading yet. The first proximity event only stores its
            // value, and a later event with a different value resolves TRUE, so readings 0 then 5
            // pass while steady readings never resolve.
            var lastValue = -1f

            var listener: SensorEventListener? = object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent?) {
                    val f = event?.values?.get(0)
                    logger.log("sensor value is $f")

                    if (type == Sensor.TYPE_PROXIMITY) {
                        // 距离传感器：数值发生变化即视为正常
                        if (lastValue != -1f && event != null && event.values.isNotEmpty() && lastValue != event.values[0]) {
                            mSensorManager.unregisterListener(this)
                            cont.resume(TestResultEnum.TRUE)
                            return
                        }

                        if (event != null && event.values.isNotEmpty()) {
                            lastValue = event.values[0]
                        }

                    } else {
                        // For every type except proximity, the first event decides on its own: a
                        // first value of 0 or more gives TRUE, and a negative or missing value
                        // gives FALSE.
                        val realResult = event != null && event.values.isNotEmpty() && event.values[0] >= 0
                        // The listener unregisters before resuming so that later events cannot
                        // resume the continuation a second time.
                        mSensorManager.unregisterListener(this)
                        cont.resume(if (realResult) TestResultEnum.TRUE else TestResultEnum.FALSE)
                    }

                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                }
            }

            mSensorManager.registerListener(listener, defaultSensor, SensorManager.SENSOR_DELAY_GAME)

            // On cancellation, for example the timeout in testProximitySensor, the listener is
            // removed so the sensor stops delivering events.
            cont.invokeOnCancellation {
                mSensorManager.unregisterListener(listener)
                listener = null
            }
        }
    }

    /**
     * 清理指定测试结果
     */
    internal fun clearTestResult(clearIds: List<Int>) {
        // Only items present in the current 007 config are reset; ids with no matching item are
        // ignored, and nothing happens when configFor007 or its testItems is null.
        SdkSettings.sdkConfig.configFor007?.testItems?.filter {
            clearIds.contains(it.itemId)
        }?.forEach {
            //被清理了后 就直接刷新结果 重头测试
            it.result = 0
            // Writing the reset item back into resultData means doneAndReturn reports it with
            // result 0 until the item is tested again.
            resultData[it.itemId] = it
        }
    }

    override fun close() {
        //释放掉全局的异常捕获
        CrashHandler.install().release()

        // Only mirror runs clear the listener, finish the session and forget all saved Wi-Fi;
        // SDK007 runs only release the crash handler.
        if (typeEnum == TypeEnum.MIRROR) {
            logInfo("close all when mirror test done")
            mSdkEventListener = null
            TestSession.finish()

            //主动忘记所有的wifi
            forgetAllWifi()
        }

    }

    /**
     * 连上远程镜子服务
     */
    fun connectMirrorWifiBy5GFirst(): Flow<WifiConnectState> {
        return mWifiUtil.connectAll(
            mContext,
            listOf(
                WifiConnect("mirror5", "<MIRROR_WIFI_PASSWORD>"),
                WifiConnect("zj-5G", "<ZJ_WIFI_PASSWORD>"),
                WifiConnect("officenet-5G", "<OFFICE_WIFI_PASSWORD>"),
                WifiConnect("mirror2.4", "<MIRROR_WIFI_PASSWORD>"),
                WifiConnect("zj-2.4G", "<ZJ_WIFI_PASSWORD>"),
                WifiConnect("officenet-2.4G", "<OFFICE_WIFI_PASSWORD>"),
                WifiConnect("officenet", "<OFFICE_WIFI_PASSWORD>"),
            )
        )
    }

    /**
     * Forwards to WifiUtil.connect, using "WPA" as the encryption unless the caller gives another
     * value.
     */
    suspend fun connectWifi(ssid: String?, password: String?, encryption: String? = "WPA"): Boolean {
        return mWifiUtil.connect(mContext, ssid, password, encryption)
    }

    fun connectWifiBy5GFirst(wifiType: WifiType = WifiType.NB007): Flow<WifiConnectState> {
        return mWifiUtil.connectAll(
            mContext,
            if (wifiType == WifiType.NB007) {
                mWifiFor007List
            } else {
                mWifiForMirrorList
            }
        )
    }

    fun connectWifiByList(wifiConnect: List<WifiConnect>): Flow<WifiConnectState> {
        return mWifiUtil.connectAll(mContext, wifiConnect)
    }

    /**
     * Resumes true only when the app invokes the callback passed to onTestDone, so the caller
     * stays suspended until the app confirms it has handled the results.
     */
    internal suspend fun doneAndReturn(done: TestDone) = suspendCancellableCoroutine<Boolean> { cont ->
        val list = resultData.values.toList()
        logInfo("返回给app侧数据是 ${JsonUtil.toJson(list)}")
        // Order number and result list are set on the TestDone before it reaches the listener, so
        // the app receives a filled object.
        done.orderNo = SdkSettings.sdkConfig.configFor007?.orderNO
        done.result = list
        mSdkEventListener?.onTestDone(done) {
            logInfo("app完成相应操作 回调10008")
            cont.resume(true)
        }
    }

    internal fun emitResult(testItem: TestItem) {
        resultData[testItem.itemId] = testItem
    }

    fun forgetAllWifi(): Boolean {
        return mWifiUtil.forgetAll(mContext)
    }

    fun forgetWifi(ssid: String): Boolean {
        return mWifiUtil.forget(mContext, ssid)
    }

    /**
     * 运行007主项目
     */
    fun start007(
        configFor007: ConfigFor007,
        deviceId: String? = null,
        sdkEventListener: TestDoneListener
    ) {

        // The listener and configFor007 are stored before the activity starts, so the activity can
        // read them as soon as it launches.
        typeEnum = TypeEnum.SDK007

        if (deviceId != null) {
            SdkSettings.sdkConfig.configForGlobal.deviceId = deviceId
        }

        // Replaces configFor007 inside whatever sdkConfig Builder.config installed, so config must
        // run before this method or the value is lost when config is called later.
        SdkSettings.sdkConfig.configFor007 = configFor007

        mSdkEventListener = sdkEventListener

        //初始化 外部 context
        SdkContext.setContext(context())

        TestSession.start()

        val intent = Intent(context, AcCheckActivityV2::class.java)
        // The stored context is the application context, not an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 镜子显示屏幕
     */
    fun startMirror(imei: String? = null) {
        // Unlike startOldMirror, this path does not call TestSession.start and launches the
        // screen-colour activity instead of AcCheckActivityV2.
        typeEnum = TypeEnum.MIRROR
        if (imei != null) {
            SdkSettings.sdkConfig.configForGlobal.deviceId = imei
        }

        //直接检测 需要获真实
        //初始化 外部 context
        SdkContext.setContext(context())

        val intent = Intent(context, ScreenColorAutoChangeTestActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 老镜子运行
     */
    fun startOldMirror(imei: String? = null) {
        typeEnum = TypeEnum.MIRROR

        if (imei != null) {
            SdkSettings.sdkConfig.configForGlobal.deviceId = imei
        }

        //初始化 外部 context
        SdkContext.setContext(context())

        // Apart from typeEnum, which decides whether close tears down the mirror state, this
        // follows the same session and activity path as start007.
        TestSession.start()

        val intent = Intent(context, AcCheckActivityV2::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun testBluetooth(): Boolean {
        // Only checks that the device has a Bluetooth adapter; whether it is switched on is not
        // checked.
        return BluetoothAdapter.getDefaultAdapter() != null
    }

    suspend fun testLightSensor(): TestResultEnum {
        // Light sensor results come from the first event, and no timeout is applied here.
        return testSensorByType(Sensor.TYPE_LIGHT)
    }

    suspend fun testMic(): Boolean {
        return MicTester(mContext).test()
    }

    suspend fun testProximitySensor(): TestResultEnum {
        // A proximity sensor that never changes value would otherwise suspend forever, so after
        // 5000 ms the call gives up and returns FALSE.
        return withTimeoutOrNull(5000L) {
            testSensorByType(Sensor.TYPE_PROXIMITY)
        } ?: TestResultEnum.FALSE
    }

    fun testWifi(): Boolean {
        return mWifiUtil.test(mContext)
    }

    suspend fun toggleFlashlight(open: Boolean) {
        // The Flashlight is created once with the application context and reused on every later
        // call.
        if (mCameraFlashlight == null) {
            mCameraFlashlight = Flashlight(context().applicationContext)
        }

        if (open) {
            mCameraFlashlight?.turnOn()
        } else {
            mCameraFlashlight?.turnOff()
        }
    }

    enum class WifiType {
        MIRROR, NB007
    }

    @Keep
    class Builder(private val context: Context, private val logger: Logger) {
        private var envEnum: EnvEnum? = null
        fun build(): Niubi007Helper {
            // Configures the shared singleton in place and does not create a new object, so each
            // build overwrites the context, env and logger of every earlier reference.
            return instance.apply {
                mContext = this@Builder.context.applicationContext
                // env must be called before build, or build throws IllegalArgumentException; this
                // happens after mContext has already been set.
                envEnum = this@Builder.envEnum ?: throw IllegalArgumentException("没有初始化envEnum")
                //设置外部 logger
                this.logger = this@Builder.logger
            }
        }

        fun config(global: ConfigForGlobal): Builder {
            // Replaces the whole settings object, so any configFor007 set earlier is dropped.
            SdkSettings.sdkConfig = ConfigPair(global)
            return this
        }

        fun env(env: EnvEnum): Builder {
            this.envEnum = env
            return this
        }
    }

    companion object {
        /**
         * Created lazily on first access, and get, getInstance and Builder.build all return this
         * same object.
         */
        internal val instance: Niubi007Helper by lazy {
            Niubi007Helper()
        }

        fun get() = instance

        // the SDK's tasks call it by this name
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
