/*
 * Checks mobile network and SIM state, reports pass or fail, and records a network type along the
 * way. Within a 2-second timeout, it starts SignalManager listening, reads the three SIM samples
 * and the signal state, and decides a result. Then, if the permission check allows it, it collects
 * telephony info for up to 2 more seconds and saves a mapped network type. Only after that does it
 * call the pass or fail callback.
 */
package com.qualador.phonechecksystem.service.test

import app.core.AppLog
import app.core.DiContext
import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.qualador.phonechecksystem.business.test.sim.SignalManager
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 使用 Flow API 的手机信号检测服务
 * 
 * @property onPass 测试通过回调函数
 * @property onFail 测试失败回调函数
 */
@SuppressLint("MissingPermission")
class MobileNetworkTestServiceV2(
    onPass: () -> Unit,
    onFail: (Int) -> Unit
) : TestService(onPass, onFail) {

    /**
     * Resolved from the root DI scope on first access, which is the first startTest call.
     */
    private val manager: SignalManager by lazy {
        DiContext.get().container().rootScope().get(SignalManager::class, null, null) as SignalManager
    }

    @SuppressLint("CheckResult")
    override fun startTest() {
        launch {
            // 综合网络和sim卡状态验证
            val result = withTimeoutOrNull(2000) {
                System.currentTimeMillis()

                // 开始监听信号
                manager.startListening()
                
                // 等待一段时间，确保状态更新
                delay(100)
                
                // 获取各SIM卡状态
                val sim1 = manager.sampleSim1().firstOrNull()
                // A null sample counts as inactive, but sim1 and sim2 are kept whole because null
                // versus present-but-inactive decides the result below.
                val isSim1Active = sim1?.isActive == true
                val sim2 = manager.sampleSim2().firstOrNull()
                val isSim2Active = sim2?.isActive == true
                val isSim3Active = manager.sampleSim3().firstOrNull()?.isActive == true
                
                // 获取信号状态
                val signalState = manager.signalState() ?: return@withTimeoutOrNull true
                
                // 基本连接状态检查
                if (!signalState.isConnected && !signalState.hasSignal) {
                    // Fails only when there is neither a connection nor a signal; either one alone
                    // moves on to the SIM checks.
                    return@withTimeoutOrNull false
                }
                
                // 详细SIM卡状态检查
                if (!isSim1Active && !isSim2Active && !isSim3Active) {
                    // With every SIM inactive, devices below Android 6 pass without further
                    // checks.
                    if (DeviceInfoUtils.isBelowAndroid6()) return@withTimeoutOrNull true
                    
                    // Only sim1 and sim2 are checked for absence here. For example, sim1 present
                    // but inactive and sim2 null returns false.
                    if (sim1 == null && sim2 == null) {
                        // 全机没有Sim卡，属于正常状态
                        return@withTimeoutOrNull true
                    }
                    
                    // 有sim卡的情况下无信号，属于异常
                    return@withTimeoutOrNull false
                }
                
                // Reached only when at least one SIM is active and the signal state showed a
                // connection or a signal.
                true
            }
            
            // A timeout makes withTimeoutOrNull return null, which counts as a failure.
            val success = result ?: false
            
            // 有READ_PHONE_STATE权限时记录网络类型
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || 
                ContextCompat.checkSelfPermission(
                    InspectionCore.getContext(), 
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // From Android S on, this branch runs without the permission check. Collection
                // lasts until the flow completes or 2 seconds pass. Each emission overwrites the
                // saved type, and the final callback waits for this block.
                withTimeoutOrNull(2000) {
                    manager.telephonyFlow().collect { telephonyInfo ->
                        val realType = when (telephonyInfo?.dataNetworkType) {
                            // A null telephonyInfo or an unlisted code maps to 0; for example,
                            // code 13 maps to 4.
                            1,2,16,7,11,4 -> 2
                            6,17,5, 3,9,10,15, 8, 12 -> 3
                            13 -> 4
                            20 -> 5
                            else -> 0
                        }

                        // An override value of 3 forces 5, whatever realType is.
                        val overrideType = if (telephonyInfo?.overrideNetworkType == 3) 5 else null
                        val networkType = overrideType ?: realType

                        AppConfig.saveNetWorkType(networkType)

                        val logInfo = "telephonyType: ${telephonyInfo?.dataNetworkType ?: 0} overridetype: ${telephonyInfo?.overrideNetworkType} mobile net work type $networkType"
                        AppLog.logInfoAny("${logInfo}G")
                    }
                }
            }

            // Failures always report code -1.
            if(success) onTestPass() else onTestFail(-1)
        }
    }

    override fun stopTest() {
    }
}
