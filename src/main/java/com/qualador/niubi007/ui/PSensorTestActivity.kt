/*
 * Runs a proximity sensor check. onCreate wires the buttons and starts testPSensor, which runs
 * Niubi007Helper's proximity test on a background dispatcher and sets isProximityNear when the
 * test returns TRUE. The call button opens a call or the dialer with request code 100. When
 * control comes back through onActivityResult and no proximity hit has been seen, a MaterialDialog
 * asks the user whether the sensor works. onAiOperation reports isProximityNear for operation
 * 1007. The call controls are hidden below Lollipop and on devices without telephony.
 */
package com.qualador.niubi007.ui

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.core.FeatureChecker
import app.core.PSensorTestBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.R
import com.qualador.niubi007.entity.TestResultEnum
import com.qualador.niubi007.task.OperationRequest
import com.qualador.niubi007.ui.base.BaseTestActivity
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Locale

class PSensorTestActivity : BaseTestActivity() {
    override fun getPropertyName(): String {
        return textProvider().proximitySensorName()
    }

    private lateinit var mBinding: PSensorTestBinding

    /**
     * Written only from testPSensor's main-thread block or from isNear, and only ever to true.
     */
    private var isProximityNear = false

    private var callPhone = false

    /**
     * Holds the last MaterialDialog shown from onActivityResult, so that a later result or a
     * successful proximity test can dismiss it.
     */
    private var dialog: Dialog? = null

    /**
     * Runs on the Main dispatcher, so the dialog work launched from onActivityResult happens on
     * the UI thread; it is separate from lifecycleScope.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    override fun onAiOperation(payload: OperationRequest) {
        super.onAiOperation(payload)
        // Operation 1007 answers result 1 if proximity was detected and 2 otherwise, then passes
        // the same flag to passTestBy007.
        if (payload.operationId == 1007) {
            val response = JsonObject()
            response.addProperty("result", if (isProximityNear) 1 else 2)
            payload.operationOver.invoke(response)
            passTestBy007(isProximityNear)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = PSensorTestBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setColorNoTranslucent(Color.WHITE)

        mBinding.btnClose.setOnClickListener { v: View ->
            close()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        mBinding.btnFail.setOnClickListener { v: View ->
            v.isSelected = true
            failAndFinish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        mBinding.textTitle.text = propertyName
        mBinding.textSubTitle.visibility = if (isHideProgress) View.GONE else View.VISIBLE
        // The text is filled in even when the view is hidden; with progress 2 of 8 it reads "2/8",
        // formatted with the CHINA locale.
        mBinding.textSubTitle.text = String.format(
            Locale.CHINA,
            "%d/%d",
            currentProgress,
            totalProgress
        )
        operationTask()?.bind(null)
        // Started before the call button is wired, so the proximity test may finish while the user
        // is still on this screen or inside the dialer.
        testPSensor()
        mBinding.btnCall.setOnClickListener { v: View ->
            callPhone = true
            val intent = Intent()
            // If CALL_PHONE is granted the call is placed directly; otherwise the dialer only
            // opens with the number filled in.
            if (this.baseContext.checkPermission(
                    Manifest.permission.CALL_PHONE,
                    Process.myPid(), Process.myUid()
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                intent.action = Intent.ACTION_CALL
            } else {
                intent.action = Intent.ACTION_DIAL
            }
            intent.data = Uri.parse("tel:112")
            // Request code 100 is the only code onActivityResult acts on.
            startActivityForResult(intent, 100)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !FeatureChecker.hasFeature(
                LogUtil.getContext(),
                PackageManager.FEATURE_TELEPHONY
            )
        ) {
            mBinding.psensorCall.visibility = View.GONE
            mBinding.btnCall.visibility = View.GONE
        }
    }

    // Runs the proximity check off the main thread; a TRUE result closes any open dialog and marks the sensor as working.
    private fun testPSensor() {
        // The Default dispatcher keeps the proximity test off the main thread, and lifecycleScope
        // ties the job to this activity; results other than TRUE leave the flag false.
        lifecycleScope.launch(Dispatchers.Default) {
            val result = Niubi007Helper.getInstance().testProximitySensor()
            if (result == TestResultEnum.TRUE) {
                // The code switches back to Main because both the dialog and the flag are touched
                // from the UI thread elsewhere.
                withContext(Dispatchers.Main) {
                    if (dialog?.isShowing == true) {
                        dialog!!.dismiss()
                    }
                    isProximityNear = true
                }
            }
        }

    }

    private fun close() {
        onClose()
    }

    private fun failAndFinish() {
        setFailAndFinish(textProvider().failText(), 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mainScope.launch {
            // An open dialog is dismissed first, so repeated results never stack two questions.
            if (dialog?.isShowing == true) {
                dialog!!.dismiss()
            }
            // If the proximity test has already succeeded, no question is asked and the test is
            // not finished here.
            if (requestCode == 100 && !isProximityNear) {
                val materialDialog = MaterialDialog(this@PSensorTestActivity).apply {
                    message(R.string.is_sensor_normal)
                    positiveButton(R.string.yes) {
                        setPassAndFinish(textProvider().passText(), true, 2)
                    }
                    negativeButton(R.string.no) {
                        failAndFinish()
                    }
                }
                materialDialog.show()
                dialog = materialDialog


            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isProximityNear) {
            isNear()
        }
    }

    private fun isNear() {
        isProximityNear = true
    }
}
