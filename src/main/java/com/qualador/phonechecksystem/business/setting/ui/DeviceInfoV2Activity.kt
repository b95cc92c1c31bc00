/*
 * Shows device details and the current mobile data generation, from 2G to 5G, under a white
 * toolbar. onCreate binds the layout through DeviceInfoController, then observes the view model's
 * telephony flow as LiveData tied to this activity's lifecycle. Each emission goes to
 * updateNetworkInfo, which logs the raw values and sets the label from formatNetworkType.
 * formatNetworkType turns the network type into a generation number and lets a 5G NSA override
 * take precedence. It saves that number in AppConfig and returns the matching text.
 */
package com.qualador.phonechecksystem.business.setting.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.core.DataBindingUtil
import androidx.lifecycle.asLiveData
import app.core.ActivityDeviceInfoV2Binding
import app.core.AppLog
import app.core.DeviceInfoController
import app.core.DeviceInfoViewModel
import app.core.TelephonyDataType
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.service.AppConfig
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 设备信息
 */
@Route(path = "/act/info")
class DeviceInfoV2Activity : BaseActivity() {

    /**
     * Created on first access, which in onCreate only happens on the branches that observe the
     * telephony flow.
     */
    private val viewModel by lazy { DeviceInfoViewModel(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityDeviceInfoV2Binding = DataBindingUtil.setContentView(this, R.layout.activity_device_info_v2)
        DeviceInfoController(this, binding).bind()

        setColorNoTranslucent(Color.WHITE)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.device_info)


        // Below API 31 the flow is observed only if READ_PHONE_STATE is already granted; otherwise
        // the permission is requested with request code 100 instead. From API 31 on, the flow is
        // observed without this check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) { // API 31
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 100)
            } else {
                viewModel.telephonyFlow().asLiveData().observe(this) { telephony: TelephonyDataType? ->
                    updateNetworkInfo(binding, telephony)
                }
            }
        } else {
            viewModel.telephonyFlow().asLiveData().observe(this) { telephony: TelephonyDataType? ->
                updateNetworkInfo(binding, telephony)
            }
        }
    }

    private fun formatNetworkType(telephony: TelephonyDataType?): String {
        // Maps the data network type to a generation: 2 for the listed 2G types, 3 for the 3G
        // family, 4 for LTE, 5 for NR, and 0 for null or any other value. A null telephony also
        // ends at 0, because null is not in the 2G set.
        val telephonyType: Int =
            if (telephony?.dataNetworkType in setOf(
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_IDEN,
                    TelephonyManager.NETWORK_TYPE_GSM
                )
            )
                2
            else when (telephony?.dataNetworkType) {
                null -> 0 // 或其他默认值，根据需要定义
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_TD_SCDMA,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_HSPAP -> 3// 3G
                TelephonyManager.NETWORK_TYPE_LTE -> 4 // 4G
                TelephonyManager.NETWORK_TYPE_NR -> 5 // 5G
                else -> 0 // 未知网络类型
            }

        // override type 3 is 5G NSA
        val telephonyType2: Int? =
            if (telephony?.overrideNetworkType == 3) 5 else null
        // The NSA override replaces the base type, so LTE with override 3 is saved and shown as 5.
        // The same resolved number is both saved and turned into the label, for example EDGE gives
        // 2 and "2G", and an unlisted type gives 0 and "Unknown".
        AppConfig.saveNetWorkType(telephonyType2 ?: telephonyType)

        return when ((telephonyType2 ?: telephonyType)) {
            2 -> "2G"
            3 -> "3G"
            4 -> "4G"
            5 -> "5G"
            else -> "Unknown"
        }
    }

    private fun updateNetworkInfo(
        binding: ActivityDeviceInfoV2Binding,
        telephony: TelephonyDataType?
    ) {
        // Logs 0 for a missing data network type, but prints the override type as it is, which can
        // be null.
        AppLog.logInfoAny("telephonyType: ${telephony?.dataNetworkType ?: 0} overridetype: ${telephony?.overrideNetworkType}")
        binding.textNetworkType.text = formatNetworkType(telephony)
    }
}
