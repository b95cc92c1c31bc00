/*
 * Shows a barcode of the device id and a text summary of SIM and network state, then hands that
 * same summary to an upload service. The SIM values come from shared preferences written
 * elsewhere, while the operator values are read live from the telephony service. All the work runs
 * inside onCreate, so each recreation of the activity, such as after rotation, rebuilds the views
 * and starts the upload again.
 */
package com.qualador.phonechecksystem.business.home

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.widget.ImageView
import android.widget.TextView
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.ahsbase.util.ScreenUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.service.UpLoadLogService
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.ImageUtils

class BarCodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bar_code)
        // The defaults mark slots with no stored record: a signal of -1 and a false insert flag,
        // which the summary prints as -1 and 未检测出.
        val signalSim0 = ClearingResultStore.getPreferences().getInt("signal-sim-0", -1)
        val inSim0 = ClearingResultStore.getPreferences().getBoolean("insert-sim-0", false)
        val inSim1 = ClearingResultStore.getPreferences().getBoolean("insert-sim-1", false)
        val signalSim1 = ClearingResultStore.getPreferences().getInt("signal-sim-1", -1)

        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // 返回SIM卡运营商编号
        val operator = telephonyManager.simOperator
        // 返回当前已注册的网络运营商名称
        val countryName = telephonyManager.networkOperatorName

        // The barcode fills 59% of the screen width and 33% of its height, so a 1080 by 2400
        // screen gives 637 by 792 pixels.
        val widht = (ScreenUtils.getScreenWidth()*0.59f).toInt()
        val height = (ScreenUtils.getScreenHeight()*0.33f).toInt()
        val bitMap = ImageUtils.bitmapHelper.createBarcode(DeviceInfoUtils.getDeviceId() + "-1", widht, height, false)
        val iv_image = findViewById<ImageView>(R.id.barcode)
        iv_image.setImageBitmap(bitMap)
        val result = """
            SIM1检测:${if (inSim0) "已插入" else "未检测出"}
            SIM2检测:${if (inSim1) "已插入" else "未检测出"}
            SIM1信号:$signalSim0
            SIM2信号:$signalSim1
            运营商:$operator
            网络:$countryName
        """.trimIndent()
        val tvResult = findViewById<TextView>(R.id.tvResult)
        tvResult.text = result
        // A long press opens a dialog holding a copy of the barcode scaled by 90f, and tapping
        // that copy closes the dialog. Returning false leaves the long press unconsumed.
        iv_image.setOnLongClickListener { view ->
            val imageView = ImageView(view.context)
            val bitmap = ImageUtils.bitmapHelper.scale(bitMap, 90f)
            imageView.setImageBitmap(bitmap)
            val dialog = AlertDialog.Builder(view.context)
                    .setTitle("")
                    .setView(imageView).create()
            imageView.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
            false
        }

        // The upload gets the same summary shown on screen, prefixed with a heading line, and a
        // title carrying the device id.
        val intent = Intent(this, UpLoadLogService::class.java)
        intent.putExtra("msg", "网络问题日志\n"+result)
        intent.putExtra("title", "新日志-"+DeviceInfoUtils.getDeviceId())
        startService(intent)
    }
}
