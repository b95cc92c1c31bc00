package com.qualador.phonechecksystem.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.BatteryManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppLog
import app.core.DefaultTask
import app.core.HomeIcon
import app.core.HomeIconType
import app.core.TestBase
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.clearprivate.ClearingActivity
import com.qualador.phonechecksystem.business.phenomenon_inspection.PhenomenonInspectionActivity
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.ui.report.LastReportActivity
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.startMirrorSession
import com.qualador.phonechecksystem.util.startTest
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Home screen, reached once the start has loaded the base data (from the splash, the product choice, the
 * shunt questions, the authorization screen, and back from the privacy clear and the report; their extras
 * are passed through).
 *
 * It shows the device header and the home icons of [IndexViewModel], which also runs the 007 / mirror /
 * pre-inspection / run-in support checks that change the icons. An icon with its own action (the display
 * test, a retry of a failed support check) runs it; otherwise the icon opens what its type stands for:
 * - DETECT: the main test list ([MainActivityV2], route /home/main);
 * - PRE_INSPECTION: the pre-inspection ([PhenomenonInspectionActivity]);
 * - PRIVACY: the privacy clear (ClearingActivity with this phone's IMEI, operator 0), after a warning when
 *   the battery is below 50%;
 * - AC_CHECK and MIRROR, when the product supports them: the 007 session and the mirror session
 *   (util/InspectionTestHelper's startTest and startMirrorSession);
 * - the last-report entry ([DefaultTask]): [LastReportActivity].
 * SCREEN_EDGE_DISPLAY and RUN_IN have no screen in the app: a click on them does nothing.
 *
 * As on the earlier home (business/clearprivate/IndexActivity), the Wi-Fi and location check runs when the
 * screen opens, except after a crash restart (extra CRASH_EXT).
 */
class IndexActivityV2 : BaseActivity() {

    private val viewModel: IndexViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    private val adapter = HomeIconAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index_v2)
        setColorNoTranslucent(Color.WHITE)

        findViewById<RecyclerView>(R.id.homeRecyclerView).apply {
            layoutManager = GridLayoutManager(this@IndexActivityV2, SPAN_COUNT)
            adapter = this@IndexActivityV2.adapter
        }
        viewModel.deviceInfo.observe(this) { showDeviceInfo(it) }
        viewModel.homeIcons.observe(this) { adapter.submit(it.orEmpty()) }
        if (!intent.getBooleanExtra(EXTRA_CRASH, false)) {
            viewModel.checkWifiAndLocationStatus()
        }
    }

    private fun showDeviceInfo(info: DeviceHeaderInfo) {
        findViewById<TextView>(R.id.tvMainHeader).text = info.model
        findViewById<TextView>(R.id.tvDeviceInfo).text = "${info.ramText} | ${info.romText}"
        findViewById<TextView>(R.id.tvMainHeaderDesc).text = info.identifierText
    }

    private fun onIconClick(item: TestBase) {
        if (item === DefaultTask) {
            startActivity(Intent(this, LastReportActivity::class.java))
            return
        }
        val icon = item as? HomeIcon ?: return
        // A support check is still running for this icon.
        if (icon.isChecking) {
            return
        }
        icon.clickBlock?.let {
            it.invoke()
            return
        }
        when (icon.type) {
            HomeIconType.DETECT -> startActivity(Intent(this, MainActivityV2::class.java))
            HomeIconType.PRE_INSPECTION -> startActivity(Intent(this, PhenomenonInspectionActivity::class.java))
            HomeIconType.PRIVACY -> privateClear()
            HomeIconType.AC_CHECK -> startIfSupported(AppConfig.supported007, icon) { startTest() }
            HomeIconType.MIRROR -> startIfSupported(AppConfig.supportedMagicMirror, icon) { startMirrorSession() }
            HomeIconType.DISPLAY, HomeIconType.SCREEN_EDGE_DISPLAY, HomeIconType.RUN_IN ->
                AppLog.logInfoAny("IndexActivityV2 no screen for ${icon.type}")
        }
    }

    private fun startIfSupported(supported: Int, icon: HomeIcon, start: () -> Unit) {
        if (supported != 1) {
            toastMsg(getString(icon.title))
            return
        }
        start()
    }

    /**
     * At 50% battery or more the clear starts at once; below that only after the user has read the
     * warning.
     */
    private fun privateClear() {
        if (getBatteryLevel() >= 50) {
            startClearing()
        } else {
            AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.battery_less_50)
                .setPositiveButton(R.string.i_know) { dialog, _ ->
                    dialog.dismiss()
                    startClearing()
                }
                .show()
        }
    }

    private fun startClearing() {
        val intent = Intent(this, ClearingActivity::class.java)
        intent.putExtra("IMEI", DeviceInfoUtils.getImei())
        intent.putExtra("OPERATOR_ID", 0)
        startActivity(intent)
    }

    private fun getBatteryLevel(): Int {
        val batteryManager = getSystemService(BATTERY_SERVICE) as? BatteryManager ?: return 100
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    private inner class HomeIconAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<TestBase> = emptyList()

        fun submit(list: List<TestBase>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_index_v2, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            val iconText = view.findViewById<TextView>(R.id.tvIndexItemIcon)
            val iconImage = view.findViewById<ImageView>(R.id.ivIndexItemIcon2)
            val title = view.findViewById<TextView>(R.id.tvIndexItemTitle)
            val progress = view.findViewById<ProgressBar>(R.id.pbIndexItem)
            if (item is HomeIcon) {
                iconText.visibility = View.VISIBLE
                iconImage.visibility = View.GONE
                iconText.setText(item.iconFont)
                val accent = ContextCompat.getColor(view.context, R.color.home_icon_accent)
                iconText.setTextColor(item.iconFontColor ?: accent)
                // The icon's colour shows as a light disc behind the glyph.
                iconText.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(ColorUtils.setAlphaComponent(item.iconBgColor ?: accent, ICON_DISC_ALPHA))
                }
                val tip = item.checkedTip?.let { "\n" + view.context.getString(it) } ?: ""
                title.text = view.context.getString(item.title) + tip
                progress.visibility = if (item.isChecking) View.VISIBLE else View.GONE
            } else {
                iconText.visibility = View.GONE
                iconImage.visibility = View.VISIBLE
                iconImage.setImageResource(R.drawable.ic_last_report)
                title.setText(R.string.last_report)
                progress.visibility = View.GONE
            }
            view.setOnClickListener { onIconClick(item) }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val SPAN_COUNT = 2
        private const val ICON_DISC_ALPHA = 0x33
        private const val EXTRA_CRASH = "CRASH_EXT"
    }
}
