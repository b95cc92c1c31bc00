/*
 * Shows an error message passed through intent extras, on a white screen with a back-arrow
 * toolbar. Callers build the extras with createArguments, which writes under the same private key
 * that initData reads, so the two stay in step.
 */
package com.qualador.phonechecksystem.business.select_device

import android.graphics.Color
import android.os.Bundle
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : BaseActivity() {

    private fun initData() {
        // A missing extras bundle or key shows an empty message instead of failing.
        tv_feedback_msg.text = intent.extras?.getString(KEY_ERROR_MESSAGE) ?: ""
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        setColorNoTranslucent(Color.WHITE)
        
        setupToolbar()
        initData()
    }

    companion object ExtrasBuilder {
        private const val KEY_ERROR_MESSAGE = "ERROR_MESSAGE"

        /**
         * Fill the launching Intent's extras with this bundle so the key never has to leave the
         * class.
         */
        fun createArguments(errorMessage: String): Bundle {
            return Bundle().apply {
                putString(KEY_ERROR_MESSAGE, errorMessage)
            }
        }
    }
}
