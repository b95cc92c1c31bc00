package com.qualador.phonechecksystem.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppLog
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.widget.GridDividerItemDecoration

/**
 * Home screen reached once the start path has loaded the base data (from the splash, the product
 * choice, the shunt questions or the authorization screen; their extras are passed through).
 *
 * Minimal form: it shows the matched product and one entry per home function whose screen is in the
 * app (quality check, screen display, privacy clear, settings). The full home (icons and support
 * checks of ui/IndexViewModel) is a later step.
 */
class IndexActivityV2 : BaseActivity() {

    private class Entry(@StringRes val title: Int, val iconText: String, val target: String)

    private val entries = listOf(
        Entry(R.string.index_entry_quality_check, "Q", "com.qualador.phonechecksystem.ui.MainActivityV3"),
        Entry(R.string.index_entry_screen_view, "S", "com.qualador.phonechecksystem.business.screen_color_test.ScreenColorTest"),
        Entry(R.string.index_entry_privacy_clear, "P", "com.qualador.phonechecksystem.business.clearprivate.ClearingActivity"),
        Entry(R.string.index_entry_setting, "⚙", "com.qualador.phonechecksystem.business.setting.ui.SettingActivity")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index_v2)
        setColorNoTranslucent(Color.WHITE)

        findViewById<TextView>(R.id.tvIndexProductName).text =
            AppConfig.getProductName("")?.takeIf { it.isNotBlank() } ?: Build.MODEL
        findViewById<TextView>(R.id.tvIndexDeviceModel).text = "${Build.BRAND} ${Build.MODEL}"

        val list = findViewById<RecyclerView>(R.id.rvIndexEntries)
        list.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        list.addItemDecoration(GridDividerItemDecoration())
        list.adapter = EntryAdapter()
    }

    private fun open(entry: Entry) {
        val intent = Intent().setClassName(this, entry.target)
        // The extras this screen was started with go on to the function screens.
        getIntent()?.extras?.let { intent.putExtras(it) }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.logWarn("IndexActivityV2", "no screen for ${entry.target}", e)
            toastMsg(getString(R.string.index_entry_unavailable))
        }
    }

    private inner class EntryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_index_v2, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = entries[position]
            holder.itemView.findViewById<TextView>(R.id.tvIndexItemIcon).text = entry.iconText
            holder.itemView.findViewById<TextView>(R.id.tvIndexItemTitle).setText(entry.title)
            holder.itemView.findViewById<View>(R.id.pbIndexItem).visibility = View.GONE
            holder.itemView.setOnClickListener { open(entry) }
        }

        override fun getItemCount(): Int = entries.size
    }

    companion object {
        private const val SPAN_COUNT = 2
    }
}
