/*
 * Passes a charging test from battery broadcasts. startTest registers a receiver for battery
 * changes and power disconnection. The receiver reports a pass whenever a battery change shows
 * charging, full, or a USB or AC plug. Power disconnection is only logged, and failure is never
 * reported here.
 */
package com.qualador.phonechecksystem.service.test

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.core.AppLog
import com.qualador.phonechecksystem.service.InspectionCore

class USBChargerTestService internal constructor(onTestResultListener: TestService.OnTestResultListener?) : TestService(
    onTestResultListener
) {
    private var mReceiver =
        USBReceiver()


    override fun startTest() {
        val ifilter = IntentFilter()
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // Battery change is a sticky broadcast, so a device already on power can pass as soon as
        // this registration happens.
        InspectionCore.getContext().registerReceiver(mReceiver, ifilter)
    }

    override fun stopTest() {
        // Unregistering a receiver that is not registered throws, so this must follow startTest.
        InspectionCore.getContext().unregisterReceiver(mReceiver)
    }


    inner class USBReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLog.logDebugAny("ChargeUSBReceiver intent.getAction() = ${intent.action}")
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
                val chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                val usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                val acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC

                AppLog.logDebugAny("ChargeisCharging = $isCharging, chargePlug = $chargePlug")

                // A missing extra defaults to -1, which matches none of the constants. The pass is
                // reported on every matching broadcast until stopTest runs.
                if (isCharging || usbCharge || acCharge) {
                    if (this@USBChargerTestService.onTestResultListener != null) {
                        this@USBChargerTestService.onTestResultListener!!.onTestPass()
                    }
                }
            }
        }
    }
}
