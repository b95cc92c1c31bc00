/*
 * Shows the settings screen with the version line, the current language, and rows that open
 * feedback, test history and a network log viewer. onCreate sets up the toolbar and registers the
 * click handlers. It then builds the version text from the channel name, version name, version
 * code and getEnvSuffix, and sets which rows are visible. Choosing a language saves it and clears
 * AppConfig while carrying over the server URL, app id and UAT token. It then restarts the
 * process, so the whole app starts again with the new settings.
 */
package com.qualador.phonechecksystem.business.setting.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.core.AppInfo
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.history.CodeTestHistoryActivity
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.utils.Utils
import com.qualador.phonechecksystem.util.ServerConfigManager
import com.qualador.phonechecksystem.util.data.LanguageManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.alibaba.android.arouter.facade.annotation.Route
import com.readystatesoftware.chuck.Chuck
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.Locale

@Route(path = "/act/setting")
class SettingActivity : BaseActivity() {

    /**
     * Derives a tag from the configured server URL, ignoring case: "_uat" if it contains uat, else
     * "_dev" if it contains dev, else empty. A URL containing both gets "_uat" because that check
     * runs first, and a null URL gives "".
     */
    private fun getEnvSuffix(): String {
        val baseUrl = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl())
        return when {
            baseUrl?.contains("uat", ignoreCase = true) == true -> "_uat"
            baseUrl?.contains("dev", ignoreCase = true) == true -> "_dev"
            else -> ""
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_layout)
        setColorNoTranslucent(Color.WHITE)
        //初始化ToolBar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.setting)

        initClickListeners()
        // 版本号后附带固定时间戳的日期
        findViewById<TextView>(R.id.textSoftVer).text =
            "${
                AppConfig.getInspectionVersionInfo()?.channelNameEn ?: ""
            }${
                " (${AppInfo.getVersionName()}_${AppInfo.getVersionCode()}${getEnvSuffix()}) ${Utils.formatToDate(1719197125891L, "yyyyMMdd")}"
            }"

        findViewById<TextView>(R.id.languageText).text = LanguageManager.getCurrentLanguageName(this)

        // The history and network log rows are hidden, so the click handlers registered for them
        // in initClickListeners cannot fire while these flags stay set; only the history divider
        // stays visible.
        findViewById<View>(R.id.line_history).isVisible = true
        findViewById<RelativeLayout>(R.id.history_rl).isGone = true
        findViewById<View>(R.id.line_net_log).isGone = true
        findViewById<RelativeLayout>(R.id.net_log_rl).isGone = true
    }

    private fun initClickListeners() {
        findViewById<ConstraintLayout>(R.id.language_rl).setOnClickListener {
            // Japanese is left out of the choices. The keys are language codes and the shown texts
            // are their string resources, kept in the same order, so a list index maps back to its
            // code.
            val languageMap = LanguageManager.getLanguages().filterKeys { it != "ja" }
            val languageTexts = languageMap.mapKeys { getString(LanguageManager.getStringResId(it.key)) }

            // The preselected row is the position of the default locale string among the codes.
            // For example, "en" at index 0 selects the first row, and a locale not in the list
            // gives -1, so no row starts selected. On selection the base URL, app id and UAT token
            // are read before AppConfig.clearAll and saved again after it, so only the other saved
            // config is reset.
            val selectLanguageDialog =
                MaterialDialog(this).listItemsSingleChoice(items = languageTexts.keys.toList(),
                    initialSelection = languageMap.keys.indexOf(Locale.getDefault().toString()),
                    selection = { dialog, index, _ ->
                        LanguageManager.setLanguage(baseContext, languageMap.keys.toList()[index])

                        val baseUrl = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl())
                        val appId = AppConfig.getAppId()
                        val uatToken = AppConfig.getUatApiToken()

                        AppConfig.clearAll()
                        AppConfig.saveBaseServerUrl(baseUrl)
                        AppConfig.saveAppId(appId ?: "")
                        AppConfig.saveUatToken(uatToken)

                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                            // Above Android 10 the in-app ProcessPhoenix restarts the process, and
                            // older versions use the library's triggerRebirth; both receive the
                            // application context.
                            com.qualador.phonechecksystem.processphoenix.ProcessPhoenix.restart(
                                dialog.context.applicationContext
                            )
                        } else {
                            com.jakewharton.processphoenix.ProcessPhoenix.triggerRebirth(
                                dialog.context.applicationContext
                            )
                        }
                    }
                ).apply {
                    // With a positive button present, MaterialDialog runs the selection callback
                    // when confirm is pressed, not when a row is tapped, so cancel leaves the
                    // language and config untouched.
                    positiveButton(R.string.confirm)
                    negativeButton(R.string.cancel)
                }
            selectLanguageDialog.show()
            // Each row's handler does its work first and then reports the click to Sensors
            // analytics.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<RelativeLayout>(R.id.exception_rl).setOnClickListener {
            startActivity(Intent(this, ExceptionReportActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<RelativeLayout>(R.id.history_rl).setOnClickListener {
            startActivity(Intent(this, CodeTestHistoryActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<RelativeLayout>(R.id.net_log_rl).setOnClickListener {
            // Chuck's launch intent opens its screen of recorded HTTP traffic.
            val intent = Chuck.getLaunchIntent(this)
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
