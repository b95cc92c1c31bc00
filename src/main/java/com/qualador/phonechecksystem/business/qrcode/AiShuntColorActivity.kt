/*
 * Shows a round colored badge using the color and result number from the launch intent, together
 * with the phone model. On the Yyzx channel only, unless DeviceInfo reports the switch as disabled
 * or skipped, it then waits 1.5 seconds and calls WifiTrafficSwitch.toggle.
 */
package com.qualador.phonechecksystem.business.qrcode

import ah.y8

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.qualador.inspectioncore.util.VersionUtils
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.config.channelName
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.DeviceInfo
import com.qualador.phonechecksystem.util.WifiTrafficSwitch
import com.qualador.phonechecksystem.util.runBlock
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaeger.library.StatusBarUtil

import kotlinx.android.synthetic.main.activity_ai_shunt_color.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 分流页面
 */
@Route(path = "/ai/shunt")
class
AiShuntColorActivity : AppCompatActivity() {

    // Main-dispatcher scope, so the delayed toggle runs on the UI thread.
    private val mainScope by lazy { CoroutineScope(Dispatchers.Main) }

    private val shuntColor: String by lazy {
        // Read on first use; a missing intent or extra becomes an empty string.
        intent?.getStringExtra("ai_shunt_color") ?: ""
    }

    private val testResultNumber: String by lazy {
        intent?.getStringExtra("test_result_number") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ai_shunt_color)
        StatusBarUtil.g(this, Color.WHITE)

        runBlock {
            val view = iv_shunt
            val shapeDrawable = (view.background as GradientDrawable)
            // Diameter is 0.6 of y8.e(): a value of 1080 gives 648 px, and the corner radius of
            // 324 turns the shape into a circle.
            val mCircleSize = (y8.e() * 0.6).toFloat()
            shapeDrawable.setColor(Color.parseColor(shuntColor))
            shapeDrawable.cornerRadius = mCircleSize / 2
            view.background = shapeDrawable
            tv_result_number.text = testResultNumber
            tv_product_model.text = AppConfig.getPhoneModel() ?: ""
            val layoutParams = view.layoutParams
            layoutParams.width = mCircleSize.toInt()
            // Height copies width so the view stays square and the half-side radius draws a full
            // circle.
            layoutParams.height = layoutParams.width
            view.layoutParams = layoutParams
        }

        mainScope.launch {
            if (!VersionUtils.isYyzx(channelName) || DeviceInfo.isSwitchDisabled() || DeviceInfo.isSwitchSkipped()) {
                return@launch
            }

            // delay suspends the coroutine without blocking the main thread while the screen is
            // shown.
            delay(1500)
            WifiTrafficSwitch.toggle(this@AiShuntColorActivity)

        }
    }
}
