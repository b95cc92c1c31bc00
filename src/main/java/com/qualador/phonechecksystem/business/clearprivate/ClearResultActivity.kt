/*
 * Shows the outcome of a privacy-clearing run. onCreate reads the status, report id, operator id,
 * IMEI and times from the launching Intent, and turns the report id into the QR payload. It then
 * calls showResult, which picks the text, colours and QR image for the status. showResult always
 * ends by storing the final payload and status in ClearingResultStore, and on success it may queue
 * a delayed report upload. The retry button relaunches ClearingActivity with the same operator id
 * and IMEI.
 */
package com.qualador.phonechecksystem.business.clearprivate

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.ahsbase.util.QrCodeUtils
import com.qualador.ahsbase.util.ScreenUtils
import com.qualador.inspectioncore.util.VersionUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.config.ChannelConfig
import com.qualador.phonechecksystem.report.ReportUploader
import com.qualador.phonechecksystem.ui.IndexActivityV2
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.ImageUtils
import com.qualador.phonechecksystem.util.log.AppLogger

import kotlinx.android.synthetic.main.activity_clean_result.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 清除隐私的结果页面
 */
class ClearResultActivity : AppCompatActivity() {

    companion object ClearResultCompanion

    /**
     * Status from the Intent extra "result": 1 waiting for close, 2 success, 3 failed; 0 when
     * absent, which showResult sends to its finish branch.
     */
    private var resultStatus: Int = 0
    private var operatorId: Int = 0
    /**
     * Payload built from the report id in onCreate; showResult may empty it before it is drawn and
     * stored.
     */
    private var qrContent = ""
    private var imei = ""

    private fun showResult(status: Int) {
        // Kept only for status 2; statuses 1 and 3 replace it before it is applied to the result
        // text.
        var color = Color.parseColor("#98e698")

        when (status) {
            // waiting for the clearing to be closed
            1 -> {
                tvCleanResult.setText(R.string.wait_clear_close)
                btReClean.visibility = View.VISIBLE
                color = Color.parseColor("#ff4d4d")
                qrContent = ""
                ivCleanQrCode.setImageResource(R.drawable.ic_entry_failed)
            }
            // success
            2 -> {
                btReClean.visibility = View.GONE
                tvCleanResult.setText(R.string.clear_success)
                val bgColor = Color.parseColor("#D8F1B2")
                llCleanResultCode.visibility = View.VISIBLE
                llCleanResultCode.setBackgroundColor(bgColor)
                showQrCode()
                scheduleReport()

            }
            // failed
            3 -> {
                tvCleanResult.setText(R.string.clear_failed)

                btReClean.visibility = View.VISIBLE
                color = Color.parseColor("#ff4d4d")
                val failedBgColor = Color.parseColor("#F7AAAC")
                llCleanResultCode.setBackgroundColor(failedBgColor)

                // On the isYyzx channel a failure shows only the failure icon and stores an empty
                // payload; other channels still draw the report QR code.
                if (!VersionUtils.isYyzx(ChannelConfig.getChannelName())) {
                    llCleanResultCode.visibility = View.VISIBLE
                    showQrCode()
                } else {
                    ivCleanQrCode.setImageResource(R.drawable.ic_entry_failed)
                    qrContent = ""
                }
            }
            else -> finish()
        }



        tvCleanResult.setTextColor(color)

        // Runs for every status, including after finish() in the else branch, so the store always
        // holds the last handled result.
        logResult(status, qrContent)
    }

    /**
     * Wraps the report id in a one-field JSON object, e.g. 42 gives {"reportId":42}; returns an
     * empty string if put throws.
     */
    private fun buildReportJson(reportId: Int): String {
        var jsonObj = JSONObject()

        try{
            jsonObj.put("reportId", reportId)
            return jsonObj.toString()
        }catch (e:JSONException){
            e.printStackTrace()
        }
        return ""
    }


    private fun scheduleReport() {
        if (ClearingResultStore.isAutoReportEnabled()) {
            // Upload runs 1000 ms later on this thread's Handler, and only when auto-report is
            // enabled in ClearingResultStore.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    ReportUploader(baseContext).upload()
                }
            }, 1000)
        }
    }

    private fun showQrCode() {
        val bitmap: Bitmap

        if (VersionUtils.isYyzx(ChannelConfig.getChannelName())) {
            // Bitmap is 59% of screen width by 33% of height, e.g. 1080x2340 gives 637x772, then
            // rotated -90 degrees, with the raw payload also shown in tvCodeNo.
            val qrBitmap = ImageUtils.createBitmap(qrContent, (ScreenUtils.getWidth() * 0.59f).toInt(), (ScreenUtils.getHeight() * 0.33f).toInt(), false)
            bitmap = ImageUtils.rotate(qrBitmap, -90f)
            tvCodeNo.text = qrContent
            tvCodeNo.visibility = View.VISIBLE

        } else {
            // Other channels get a fixed 800x800 QR bitmap.
            bitmap = QrCodeUtils.encode(qrContent, 800, 800)

        }
        ivCleanQrCode.setImageBitmap(bitmap)
    }

    override fun onBackPressed() {
        val intent = Intent(this@ClearResultActivity, IndexActivityV2::class.java)
        // CLEAR_TOP returns to an existing IndexActivityV2 by clearing activities above it; super
        // then finishes this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        super.onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_clean_result)
        findViewById<TextView>(R.id.tv_title).setText(R.string.result)
        findViewById<View>(R.id.img_back).setOnClickListener { onBackPressed() }
        // Relaunches ClearingActivity with the same operator id and IMEI, then finishes this page.
        btReClean.setOnClickListener {
            val intent = Intent(this, ClearingActivity::class.java)
            intent.putExtra("OPERATOR_ID", operatorId)
            intent.putExtra("IMEI", imei)
            startActivity(intent)
            finish()
        }
        val extra = intent.extras
        if (extra != null) {
            resultStatus = intent.getIntExtra("result", 0)
            val reportId = intent.getIntExtra("report_id", 0)

            operatorId = intent.getIntExtra("OPERATOR_ID", 0)
            // Falls back to this device's id when the caller passed no IMEI.
            imei = intent.getStringExtra("IMEI") ?: DeviceInfoUtils.getDeviceId()
            qrContent = buildReportJson(reportId)
            val startTime = intent.getStringExtra("start_time")
            val endTime = intent.getStringExtra("end_time")
            tvCleanResultTime.text = "$startTime - $endTime"

            AppLogger.log("result Status:$resultStatus, reportId:$reportId")
        } else {
            // With no extras resultStatus stays 0, so showResult below also reaches its finish
            // branch.
            finish()
        }
        showResult(resultStatus)

    }

    private fun logResult(status: Int, content: String) {
        ClearingResultStore.saveQrContent(content)
        ClearingResultStore.saveResultStatus(status)
    }
}
