/*
 * Shows mobile and Wi-Fi traffic totals and a time from the statistics result stored in AppConfig.
 * It redraws them whenever a RefreshDataEvent is posted. onCreate sets up the toolbar, fills the
 * views once, then registers with the default EventBus. onDestroy unregisters, so events only
 * reach the screen while it exists.
 */
package com.qualador.phonechecksystem.ui

import app.core.AppLog as Logger
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.RefreshDataEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataMigrationStatisticsActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_data_migration_statistics)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setTitle(getString(R.string.data_migration_statistics))
        setColorNoTranslucent(Color.WHITE)

        // The views are filled before registering, so the first render does not wait for an event.
        updateStatistics()

        EventBus.getDefault().register(this)

    }

    private fun updateStatistics(){
        val statisticsResultEntity = AppConfig.getStatisticsResult()
        Logger.log("DataMigrationStatisticsActivity setData  statisticsResultEntity:$statisticsResultEntity")
        // With no stored result, both traffic lines are formatted with 0 and tv_time keeps its
        // layout text; a stored result supplies ready-made strings for all three views.
        if (statisticsResultEntity == null) {
            findViewById<TextView>(R.id.textView4).text = resources.getString(R.string.mobile_network_traffic, 0)
            findViewById<TextView>(R.id.textView5).text = resources.getString(R.string.wifi_traffic, 0)
        } else {
            findViewById<TextView>(R.id.textView4).text = statisticsResultEntity.mobileTraffic
            findViewById<TextView>(R.id.textView5).text = statisticsResultEntity.wifiTraffic
            findViewById<TextView>(R.id.tv_time).text = statisticsResultEntity.time
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread, so updateStatistics can touch views whatever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefresh(refreshDataEvent: RefreshDataEvent) {
        // update to UI
        updateStatistics()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
