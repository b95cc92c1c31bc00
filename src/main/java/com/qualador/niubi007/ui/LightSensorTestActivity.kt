/*
 * Runs an ambient light sensor check. onCreate sets up the screen and the buttons, then registers
 * this activity for light readings. onSensorChanged keeps the previous reading and raises
 * lightChange as soon as a new reading differs from it. onAiOperation later reads that flag to
 * report a result. The fail button can first send the user to the phone dialer, and onStart then
 * asks on return whether the sensor worked; the listener stays registered until onDestroy.
 */
package com.qualador.niubi007.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.TextView

import app.core.DeviceInfo2
import app.core.LightSensorTestBinding

import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.R
import com.qualador.niubi007.task.OperationRequest
import com.qualador.niubi007.ui.base.BaseTestActivity
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.Arrays
import java.util.Locale

class LightSensorTestActivity : BaseTestActivity(), SensorEventListener {
    private lateinit var binding: LightSensorTestBinding

    /**
     * Assigned in registerLightSensor and null before that, so onDestroy unregisters through a
     * safe call.
     */
    private var mSensorManager: SensorManager? = null

    override fun getPropertyName(): String {
        return textProvider().lightSensorName()
    }
    /**
     * Becomes true once two consecutive light readings differ and is never reset; onAiOperation
     * reports it as the test result.
     */
    private var lightChange: Boolean = false
    /**
     * Set when the dialer is launched from the fail dialog; onStart consumes it so the follow-up
     * question appears only once per call.
     */
    private var callPhone = false

    //上次 LightValue
    private var lastLightValue = -1f

    /**
     * Only operation 1007 is handled here: it answers result 1 if the light changed and 2
     * otherwise, then hands the same flag to passTestBy007. Other ids go only to the superclass.
     */
    override fun onAiOperation(payload: OperationRequest) {
        super.onAiOperation(payload)
        if (payload.operationId == 1007) {
            val response = JsonObject()
            response.addProperty("result", if (lightChange) 1 else 2)
            payload.operationOver.invoke(response)
            passTestBy007(lightChange)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LightSensorTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setColorNoTranslucent(Color.WHITE)
        findViewById<TextView>(R.id.text_title).setText(propertyName)
        val subTitle = findViewById<TextView>(R.id.textSubTitle)
        // When progress is shown it reads as current over total, for example 3 of 10 gives "3/10".
        if (isHideProgress) subTitle.visibility = View.GONE else {
            subTitle.visibility = View.VISIBLE
            subTitle.text = String.format(
                Locale.getDefault(),
                "%d/%d",
                currentProgress,
                totalProgress
            )
        }

        initView()
        registerLightSensor()
    }

    private fun initView() {
        binding.btnPass.setOnClickListener { v: View ->
            passAndFinish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        binding.btnFail.setOnClickListener { v: View ->
            if (DeviceInfo2.isSamsung() && Build.VERSION.SDK_INT > 26) {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.samsung_psensor_desc))
                    .setPositiveButton(R.string.go_to_dial) { dialog, which ->
                        dialog.dismiss()
                        // Set before startActivity so that onStart, which runs when the user comes
                        // back from the dialer, knows to show the normal/abnormal question.
                        callPhone = true
                        val intent = Intent()
                        // If CALL_PHONE is granted, ACTION_CALL places the call directly;
                        // otherwise ACTION_DIAL only opens the dialer with the number filled in.
                        if (this.baseContext.checkPermission(
                                Manifest.permission.CALL_PHONE,
                                Process.myPid(),
                                Process.myUid()
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            intent.action = Intent.ACTION_CALL
                        } else {
                            intent.action = Intent.ACTION_DIAL
                        }
                        intent.data = Uri.parse("tel:112")
                        startActivity(intent)
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }.setNegativeButton("传感器异常") { dialog, which ->
                        dialog.dismiss()
                        failAndFinish()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }.show()
            } else {
                failAndFinish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        binding.btnClose.setOnClickListener { v: View ->
            close()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun close() {
        onClose()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // An event without a sensor is ignored after a toast saying the light sensor is
        // unsupported.
        event.sensor ?: run {
            toastMsg(getString(R.string.light_sensor_un_support))
            return
        }
        LogUtil.logInfo("light sensor changed with value:" + Arrays.toString(event.values))
        if (event.sensor.type == Sensor.TYPE_LIGHT) {
            val lightValue: Float = event.values[0]
            // For example, readings 120, 120, 85 give: the first is only stored, the second equals
            // it, and the third differs, so lightChange becomes true and stays true.
            if (lastLightValue != -1f) {
                //用于判断是固定值还是变化值
                if (lightValue != lastLightValue) {
                    lightChange = true
                }

            }
            // Stored after the comparison so that the next event is compared against this reading.
            lastLightValue = lightValue
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    private fun registerLightSensor() {
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val lightSensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_LIGHT)
        // Registered once from onCreate at the UI delivery rate, so readings keep arriving while
        // the activity is paused until onDestroy unregisters it.
        mSensorManager!!.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onStart() {
        super.onStart()
        // callPhone is cleared before the dialog is built so that a later onStart without a new
        // call shows no question.
        if (callPhone) {
            callPhone = false
            AlertDialog.Builder(this)
                .setMessage(R.string.is_sensor_normal)
                .setNegativeButton(R.string.abnormal) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    failAndFinish()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }.setPositiveButton(R.string.normal) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    setPassAndFinish(getString(R.string.success))
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSensorManager?.unregisterListener(this)
    }

    private fun passAndFinish() {
        setPassAndFinish(getString(R.string.success))
    }

    private fun failAndFinish() {
        // Both fail buttons and the abnormal answer end here with the fail text and code 2.
        setFailAndFinish(getString(R.string.fail), 2)
    }

}
