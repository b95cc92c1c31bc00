package com.qualador.phonechecksystem.business.history

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.service.AppConfig

/**
 * Test history of this device (the settings row that opens it is kept hidden): shows the
 * employee number and the last report code kept in the configuration.
 */
class CodeTestHistoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_test_history)
        setColorNoTranslucent(Color.WHITE)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        findViewById<TextView>(R.id.toolbarTitle).setText(R.string.code_test_history)
        findViewById<TextView>(R.id.textTestHistoryName).text = AppConfig.getEmployeeNo() ?: ""
    }
}
