package com.qualador.phonechecksystem.ui.report

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.ChannelConfig
import app.core.DeviceInfo
import app.core.QrCodeUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.qrcode.BarCodeViewParent
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.BarcodeBitmaps
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The last report the app made: the report code ReportActivity kept (DeviceInfo's last report),
 * shown again as a QR code or barcode (as the channel's report screen shows it), with the product,
 * the time and whether the report was finished.
 */
class LastReportActivity : BarCodeViewParent() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_last_report)
        setTitle(R.string.report_last_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val code = DeviceInfo.lastReportName()
        val codeView = findViewById<TextView>(R.id.tvLastReportCode)
        val stateView = findViewById<TextView>(R.id.tvLastReportState)
        val image = findViewById<ImageView>(R.id.ivLastReportCode)
        if (code.isBlank()) {
            codeView.setText(R.string.report_last_none)
            stateView.visibility = View.GONE
            image.visibility = View.GONE
            return
        }
        codeView.text = code
        findViewById<TextView>(R.id.tvLastReportProduct).text =
            AppConfig.getProductName(DeviceInfoUtils.getModel()) ?: ""
        val time = DeviceInfo.lastReportTime()
        findViewById<TextView>(R.id.tvLastReportTime).text =
            if (time > 0) SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time)) else ""
        val finished = DeviceInfo.isReportFinished()
        stateView.setText(if (finished) R.string.report_last_finished else R.string.report_last_unfinished)
        findViewById<ImageView>(R.id.ivLastReportState).setImageResource(
            if (finished) R.drawable.icon_last_report_succees else R.drawable.icon_last_report_fail)

        val size = resources.getDimensionPixelSize(R.dimen.qr_code_width)
        image.setImageBitmap(
            if (ChannelConfig.isQrcode()) QrCodeUtils.createQrCode(code, size, size)
            else BarcodeBitmaps.createBarcode(code, size * 2, size / 2, false)
        )
    }
}
