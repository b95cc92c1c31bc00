/*
 * Final screen after a check: it shows a QR code for the uuid passed in the launching intent,
 * stores that uuid, marks the clearing result completed and ends an analytics timer for the check.
 * The prompt texts depend on the sales channel, and the backup-data link and its exit hint appear
 * only when backup is enabled. Tapping that link opens a dialog that is built once and kept in
 * backupDialog; its download button opens a fixed web address in an outside viewer. The close
 * button starts IndexActivity without finishing this screen.
 */
package com.qualador.phonechecksystem.business.qrcode

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.ahsbase.util.QrCodeUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.clearprivate.IndexActivity
import com.qualador.phonechecksystem.config.ChannelConfig
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.ActivityUtils
import com.qualador.phonechecksystem.util.BackupUtils
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.google.gson.JsonObject
import com.orhanobut.dialogplus.a
import com.orhanobut.dialogplus.j_2
import com.orhanobut.dialogplus.k.c
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

class QRCodeActivity : BarCodeViewParent() {
    companion object {
        /**
         * This is the intent extra name under which launchers pass the uuid; other screens, such
         * as TestResultWithQrActivity, read it through getUuidKey.
         */
        private val uuidKey = "uuid"
        fun getUuidKey() = uuidKey
    }

    /**
     * The cached backup dialog stays null until the first tap on the backup link.
     */
    private var backupDialog: a? = null

    @SuppressLint("InflateParams")
    private fun showBackupDialog() {
        // The dialog is built only on the first call; later calls reuse the stored instance and go
        // straight to the final call below.
        if (backupDialog == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_backup_data, null)
            backupDialog = a.a(this).apply {
                a(j_2(view))
                c(ViewGroup.LayoutParams.WRAP_CONTENT)
                b(ViewGroup.LayoutParams.WRAP_CONTENT)
                a(R.color.transparent)
                g(R.color.mask_bg_color)
                e(R.anim.fade_in)
                f(R.anim.fade_out)
                d(Gravity.CENTER)
                a(true)
                a(object : c() {
                    override fun a(dialog: a, targetView: View) {
                        // Only the cancel and download views are handled, so taps on any other
                        // view in the dialog trigger nothing in this listener.
                        when (targetView.id) {
                            R.id.text_cancel -> {
                                dialog.a()
                            }

                            R.id.text_download -> {
                                val url = "http://mmgr.myapp.com/msoft/sec/secure/GodDresser/11/2/3/106155/qqpim_6.7.4.2040_android_20170926164208_main_release_20170927110207_106155.apk?mkey=59eed0f9ea8d6785&f=b601&c=0&p=.apk"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                startActivity(intent)
                                dialog.a()
                            }
                        }
                    }
                })
            }.a()
        }
        backupDialog?.d()
    }


    private fun navigateToIndex() {
        startActivity(Intent(this, IndexActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        findViewById<ImageButton>(R.id.btn_close).setOnClickListener { navigateToIndex() }
        findViewById<TextView>(R.id.backupData).setOnClickListener { showBackupDialog() }
        if (BackupUtils.isBackupEnabled()) {
            findViewById<TextView>(R.id.backupData).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPromptExit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.backupData).visibility = View.GONE
            findViewById<TextView>(R.id.tvPromptExit).visibility = View.GONE
        }
        findViewById<TextView>(R.id.titleText).text = AppConfig.getProductName("")
        // The same uuid feeds the QR code, the stored result and the analytics event, so all three
        // carry one value.
        val uuid = intent.getStringExtra(uuidKey)
        val bitmap = QrCodeUtils.createQrCode(uuid, resources.getDimensionPixelSize(R.dimen.qr_code_width), resources.getDimensionPixelSize(R.dimen.qr_code_height))
        findViewById<ImageView>(R.id.qrCodeImg).setImageBitmap(bitmap)

        ClearingResultStore.saveUuid(uuid)

        // This is a case-insensitive test of whether each literal contains the channel name, so a
        // channel of AJH gets the scan prompt and a blank second line, while other channels get
        // the contact and quote prompts.
        if ("ajh".contains(ChannelConfig.getChannel(), true) || "lths".contains(ChannelConfig.getChannel(), true)) {
            findViewById<TextView>(R.id.promptLine1Tv).setText(R.string.scan_code)
            findViewById<TextView>(R.id.promptLine2Tv).text = ""
        } else {
            findViewById<TextView>(R.id.promptLine1Tv).setText(R.string.connect_business_people)
            findViewById<TextView>(R.id.promptLine2Tv).setText(R.string.get_quote)
        }

        ActivityUtils.reportPageOpened(this)
        // Completion is marked after the uuid is saved and its QR code shown, and the analytics
        // call comes last, with its failures caught inside it.
        ClearingResultStore.setCompleted(true)
        trackCheckerOver(uuid)
    }

    /**
     * Sends the uuid and both IMEI values as one JSON string under properties_ext. When slot 0
     * gives no IMEI, the device id is sent as imei1, while imei2 is added as returned. Both the
     * property building and the analytics call are wrapped, so any exception is only printed and
     * never stops onCreate.
     */
    private fun trackCheckerOver(uuid: String){
        try {
            val properties = JsonObject().apply {
                addProperty("uuid", uuid)
                val imei1 = DeviceInfoUtils.getImei(0)
                val imei = imei1?: DeviceInfoUtils.getDeviceId()
                addProperty("imei1", imei)
                addProperty("imei2", DeviceInfoUtils.getImei(1))
            }
            try {
                SensorsDataAPI.sharedInstance().trackTimerEnd("checker_over", JSONObject().apply {
                    put("properties_ext", properties.toString())
                })
            }catch (e: Exception){
                e.printStackTrace()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
