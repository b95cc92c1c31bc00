/*
 * Shows a full-screen page at full brightness whose background goes black, white, then blue on
 * successive taps, and closes on the third tap. onCreate first chooses how to hide the system bars
 * for the device. It then registers a listener that hides them again whenever they reappear, and
 * finally loads the layout, adjusts the window and wires the tap handler.
 */
package com.qualador.phonechecksystem.business.phenomenon_inspection

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import app.core.AppLog
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import kotlinx.android.synthetic.main.activity_screen_color_test2.*

/**
 * 屏幕检测页面
 */
class ScreenColorTestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 适配vivo虚拟导航栏
        if (DeviceInfoUtils.isVivo() && DeviceInfoUtils.isBelowAndroid9()) {
            // When this check returns true, no flags are set here and fullscreen stays unset.
            if (!DeviceInfoUtils.isFtFeatureSupported(window)) {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        } else {
            // 设置全屏
            fullscreen = true // 全屏: BaseActivity hides the system bars while the window has focus
        }

        // 系统栏可见性变化时重新隐藏系统栏
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            AppLog.logInfoAny("AcCheckActivityV2  setOnSystemUiVisibilityChangeListener  $visibility")
            // On OPPO devices where this check is true, the bars are left visible once they
            // reappear.
            if(DeviceInfoUtils.isOppo() && DeviceInfoUtils.hasHeteromorphism(packageManager)){
                return@setOnSystemUiVisibilityChangeListener
            }
            hideSystemUI()
        }

        setContentView(R.layout.activity_screen_color_test2)
        setColorNoTranslucent(Color.TRANSPARENT)

        //这里开启全面屏适配
        window?.let {
            val lp = it.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The short-edges mode lets content extend into the cutout area; the field exists
                // only from API 28, hence the check.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // 1f is the maximum window brightness, overriding the user's setting while this window
            // is shown.
            lp.screenBrightness = 1f
            // Assigning the params back is what makes the window apply the new values.
            it.attributes = lp
        }
        // Counts taps: the first tap (i = 0) turns the background white and the second (i = 1)
        // turns it blue. The third, with i at 2, finishes the activity. The count restarts at 0
        // whenever onCreate runs again.
        var i = 0
        bg.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        bg.setOnClickListener {
            when (i) {
                0 -> {
                    textView2.setTextColor(ContextCompat.getColor(this, R.color.spec_important_text_color))
                    bg.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    i++
                }
                1 -> {
                    textView2.setTextColor(ContextCompat.getColor(this, R.color.white))
                    bg.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_test))
                    i++
                }
                else -> finish()
            }
        }
    }
}
