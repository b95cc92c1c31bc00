/*
 * Measures how much mobile and Wi-Fi traffic the device uses while this started service runs, and
 * reports it. onStartCommand records a start time and baseline byte counters from TrafficStats,
 * then fetchTraffic builds a chain whose ticks call getData and hand each TrafficSnapshot to a
 * callback that accumulates usage and uploads a DataMigration. Only after a response with code 200
 * are the display texts filled, a StatisticsResult saved through AppConfig and a RefreshDataEvent
 * posted. The Wi-Fi receiver, registered in onCreate and removed in onDestroy, sets isWifiChange
 * so the next tick only moves the mobile baseline.
 */
package com.qualador.phonechecksystem.service

import app.core.AppLog
import app.core.JsonUtils as JsonUtil
import ah.OptRepository
import ah.SystemInfo
import ah.bu2
import ah.lu0
import ah.ly2
import ah.sy0
import ah.yt0
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.os.IBinder
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.data.db.entity.DataMigration
import com.qualador.phonechecksystem.data.db.entity.StatisticsResult
import com.qualador.phonechecksystem.data.db.entity.TrafficSnapshot
import com.qualador.phonechecksystem.service.utils.RxUtils
import com.qualador.phonechecksystem.service.utils.Utils
import com.qualador.phonechecksystem.util.ByteUnitConverter
import com.qualador.phonechecksystem.util.WifiTrafficSwitch
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.KoinContextHandler

class TrafficFetchService : Service(), CoroutineScope by MainScope() {

    /**
     * Used with TimeUnit.MINUTES in fetchTraffic, so the value means one minute.
     */
    private val INTERVAL = 1L

    // 检测开始时间
    var startTime: Long = 0L

    // 开始获取的移动数据
    private var startMobileData: Long = 0L

    // 开始获取的Wifi数据
    private var startWifiData: Long = 0L

    // 当前检测到的移动数据
    var currentMobileData: Long = 0L

    // 当前检测到的Wifi数据
    var currentWifiData: Long = 0L

    // Wifi状态变化时的移动数据
    private var changedMobileData: Long = 0L

    // Wifi状态变化时的Wifi数据
    private var changedWifiData: Long = 0L

    // 最终的移动数据用量
    private var resultMobileData: Long = 0L

    // Mobile bytes counted so far; only the total is rounded down to MB
    private var mobileBytes: Long = 0L

    // 最终的Wifi数据用量
    private var resultWifiData: Long = 0L

    /**
     * Display text for mobile usage; it stays empty until an upload gets a code 200 response, and
     * the two text fields below follow the same rule.
     */
    var mobileText: String = ""

    var wifiText: String = ""

    var timeText: String = ""

    /**
     * Holds the chain built by fetchTraffic; each new call disposes the held chain first, and
     * stopFetchTraffic disposes it when the service is destroyed.
     */
    var disposable: lu0? = null

    // 是否安装了换机应用,1未安装,2已安装
    var isAvailable: Int = 1

    private val optRepository: OptRepository by lazy {
        KoinContextHandler.get().get<OptRepository>()
    }

    val tag: String = "wifiStateChange"

    /**
     * Registering for WIFI_STATE_CHANGED_ACTION delivers the current sticky state at once, so the
     * first ENABLED or DISABLED broadcast only clears this flag and is not treated as a change.
     */
    var isFirstIn: Boolean = true

    /**
     * Set by the receiver and cleared by the next tick, which then skips counting for that
     * reading.
     */
    var isWifiChange: Boolean = false

    // 监听Wifi状态变化的广播
    private val wifiReceiver = object : BroadcastReceiver() {
        // Receiver callbacks run on the main thread; only the final ENABLED and DISABLED states
        // set the flags, while transitional and unknown states are just logged.
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                val wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                when(wifistate){
                    WifiManager.WIFI_STATE_DISABLING-> AppLog.logWithTag(tag,"正在关闭")
                    WifiManager.WIFI_STATE_DISABLED-> {
                        AppLog.logWithTag(tag, "已经关闭")
                        isWifiChange = !isFirstIn
                        isFirstIn = false
                    }
                    WifiManager.WIFI_STATE_ENABLING-> AppLog.logWithTag(tag,"正在打开")
                    WifiManager.WIFI_STATE_ENABLED->{
                        AppLog.logWithTag(tag, "已经打开")
                        isWifiChange = !isFirstIn
                        isFirstIn = false
                    }
                    WifiManager.WIFI_STATE_UNKNOWN-> AppLog.logWithTag(tag,"未知状态")
                }
            }
        }
    }

    /**
     * 定时更新流量
     */
    private fun fetchTraffic() {
        // Disposes a chain left from an earlier start, so repeated onStartCommand calls keep only
        // one running.
        disposable?.let {
            if (!it.d()) {
                it.dispose()
            }
        }

        // Each tick is mapped to a fresh snapshot through getData; the first lambda given to P
        // handles it and the second logs errors.
        disposable = yt0.E(INTERVAL, TimeUnit.MINUTES)
            .S(sy0.b())
            .G {
                getData()
            }
            .P({
                // Re-checked every tick, so installing or removing a listed package changes the
                // next upload.
                isAvailable = isTransferAvailable()
                // On the first tick after a Wi-Fi state change, the mobile baseline jumps to the
                // current counter, so bytes from the interval before are dropped, and the tick
                // returns without uploading.
                if (isWifiChange){
                    changedMobileData = it.TrafficMobile
                    changedWifiData = it.TrafficWifi
                    AppLog.log("TrafficFetchService onUpdateTraffic  changeedMobileData："+changedMobileData+"      changeedWifiData: "+changedWifiData+"       startMobileData: "+startMobileData+"       startWifiData: "+startWifiData)
                    startMobileData = changedMobileData
                    isWifiChange = false
                    return@P
                }
                currentMobileData = it.TrafficMobile
                currentWifiData = it.TrafficWifi
                AppLog.log("TrafficFetchService onUpdateTraffic  currentMobileData："+currentMobileData+"      currentWifiData: "+currentWifiData+"       startMobileData: "+startMobileData+"       startWifiData: "+startWifiData)
                // The bytes since the last reading are added, then startMobileData moves to the
                // current reading; the byte total is converted, so no tick's fraction of a MB is lost.
                mobileBytes += currentMobileData.minus(startMobileData)
                startMobileData = currentMobileData
                // Example: ticks adding 700,000 and then 600,000 bytes give mobileBytes 1,300,000,
                // which is converted once instead of converting each tick's share separately.
                resultMobileData = ByteUnitConverter.convert(mobileBytes)
                // Wi-Fi usage is updated only while WifiTrafficSwitch.isEnabled returns true;
                // otherwise resultWifiData keeps its previous value, which is 0 before any update.
                if (WifiTrafficSwitch.isEnabled(this)){
                    resultWifiData= if (currentWifiData<startWifiData) {resultWifiData+it.TrafficWifi-currentWifiData}else{ByteUnitConverter.convert(currentWifiData.minus(startWifiData))}
                }
                AppLog.log("TrafficFetchService onUpdateTraffic    resultMobileData:${resultMobileData}      resultWifiData: ${resultWifiData}")
                // Each upload covers the whole span since startTime with cumulative totals, not
                // just the last minute.
                val endTime = System.currentTimeMillis()

                // 上传更新到服务器
                val dataMigration = DataMigration(SystemInfo.getBluetoothAddr(), startTime, endTime, resultMobileData, resultWifiData, isAvailable)
                AppLog.log("TrafficFetchService dataMigration " + dataMigration)
                // The upload runs only when Utils.isFastClick(15L) returns true; ticks that skip
                // it still update the totals, and the next upload that runs carries them.
                if (Utils.isFastClick(15L)) {
                    // Failures pass through RxUtils.retryWithDelay before the error callback logs
                    // them.
                    MyRetrofit.newInstance().createBackEndSep().saveDataMigration(dataMigration)
                        .subscribeOn(ly2.c())
                        .observeOn(bu2.b())
                        .retryWhen(RxUtils.retryWithDelay())
                        .subscribe({
                            AppLog.log("TrafficFetchService response " + JsonUtil.toJson(it))
                            // A null response or any code other than 200 leaves the texts, the
                            // saved result and the listeners untouched.
                            if (it != null && 200 == it.code) {
                                mobileText = resources.getString(R.string.mobile_network_traffic, resultMobileData)
                                wifiText = resources.getString(R.string.wifi_traffic, resultWifiData)
                                timeText = Utils.getDistanceTime(startTime, endTime)

                                // 保存流量使用统计到本地
                                AppConfig.saveStatisticsResult(StatisticsResult(mobileText, wifiText, timeText))

                                // The event carries no data, so listeners must read the new values
                                // from the saved StatisticsResult or these fields.
                                EventBus.getDefault().post(RefreshDataEvent())
                            }
                        }, {
                            AppLog.log("TrafficFetchService error " + it?.message)
                        })
                }
            }, {
                AppLog.log("TrafficFetchService error " + it.localizedMessage)
                AppLog.logError(it)
            })
    }

    /**
     * TrafficStats counters are totals since boot, so only differences between snapshots are
     * meaningful; Wi-Fi is taken as all non-mobile traffic, total minus mobile. For example, a
     * total of 9,000,000 and mobile 2,000,000 give a Wi-Fi value of 7,000,000. TrafficStats
     * returns UNSUPPORTED (-1) where a counter is unavailable.
     */
    private fun getData(): TrafficSnapshot {
        val TrafficMobile = TrafficStats.getMobileRxBytes().plus(TrafficStats.getMobileTxBytes())
        val TrafficAll = TrafficStats.getTotalRxBytes().plus(TrafficStats.getTotalTxBytes())
        return TrafficSnapshot(TrafficMobile,TrafficAll-TrafficMobile)
    }

    /**
     * 检查是否安装了换机应用
     * 1未安装，2已安装
     */
    private fun isTransferAvailable(): Int {

        // Scans every installed package and returns 2 at the first match among five fixed package
        // names; a null packageName is skipped, and 1 means none matched. Android package
        // visibility rules can hide packages from this list.
        val list = packageManager.getInstalledPackages(0)
        for (pi in list) {
            when (pi.packageName ?: continue) {
                "com.coloros.backuprestore",
                "com.vivo.easyshare",
                "com.miui.huanji",
                "com.hicloud.android.clone",
                "com.sec.android.easyMover" -> return 2
            }
        }
        return 1
    }

    private fun stopFetchTraffic() {
        // Does nothing when no chain was started or it is already disposed.
        if (disposable != null && !disposable!!.d()) {
            disposable!!.dispose()
        }
    }

    override fun onCreate() {
        AppLog.log("TrafficFetchService onCreate")
        // WIFI 状态监测
        val filter =  IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered for the service's whole life; onDestroy unregisters it.
        this.registerReceiver(wifiReceiver,filter);
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        unregisterReceiver(wifiReceiver)
        stopFetchTraffic()
        AppLog.log("TrafficFetchService onDestroy")
    }

    /**
     * 服务开始时开始定时更新流量
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        // Computed once here; fetchTraffic re-checks it on each tick.
        isAvailable = isTransferAvailable()
        AppLog.log("TrafficFetchService onStartCommand     $isAvailable")
        // Runs on MainScope's main dispatcher after onStartCommand returns; each start resets
        // startTime and both baselines, but mobileBytes and resultWifiData keep their totals.
        launch {
            startTime = System.currentTimeMillis()
            startMobileData = getData().TrafficMobile
            // The two baselines come from separate getData reads, so a few bytes may fall between
            // them.
            startWifiData = getData().TrafficWifi
            AppLog.log("TrafficFetchService onStartCommand 正在获取流量数据      startTime#$startTime       $startMobileData     $startWifiData")
            fetchTraffic()
        }
        // Returns the Service default, START_STICKY on current targets, so the system may recreate
        // the service with a null intent.
        return super.onStartCommand(intent, flags, startId)
    }
}
