/*
 * Full-screen display test that fills the screen with solid colours, which the user steps through
 * by tapping. On Lollipop and later the status and navigation bars get the same colours. If the
 * launching intent carries a non-empty "colors" string array, taps walk that list and the activity
 * finishes after the last entry. Otherwise taps cycle through a fixed set using colorIndex. Each
 * tap on the default listener and onDestroy call resetBrightness, which passes level to
 * saveScreenBrightness.
 */
package com.qualador.phonechecksystem.business.screen_color_test

import app.core.AppLog
import io.reactivex.disposables.Disposable
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_screen_color_test.*

@Route(path = "/act/screen-display")
class ScreenColorTest : BaseActivity() {

    private var colors: List<String>? = null
    private var colorIndex: Int = 0
    private lateinit var clickListener: View.OnClickListener
    private var disposable: Disposable? = null

    private var level: Int = 0
    private var brightNess: Int = 0

    // The listener is built at construction, but its body only touches views when tapped, which
    // happens after setContentView.
    init {
        clickListener = View.OnClickListener {
            resetBrightness()
            tv_content.visibility = View.VISIBLE
            img_close.visibility = View.VISIBLE
            // Pre-increment from the starting 0 gives the order white, blue, grey, then black,
            // then white again.
            when (++colorIndex) {
                0 -> {
                    //加载黑色底
                    applyBackgroundColor(Color.BLACK)
                    tv_content.setTextColor(ContextCompat.getColor(this, R.color.white))
                }

                1 -> {
                    //加载白色底
                    applyBackgroundColor(Color.WHITE)
                    tv_content.setTextColor(ContextCompat.getColor(this, R.color.black))
                }

                2 -> {
                    //加载蓝色底
                    applyBackgroundColor(Color.BLUE)
                    tv_content.setTextColor(ContextCompat.getColor(this, R.color.white))
                }

                3 -> {
                    //加载灰色底
                    applyBackgroundColor(Color.parseColor("#808080"))
                    // Setting -1 makes the next pre-increment land on 0, the black case.
                    colorIndex = -1
                }
            }
        }

    }

    // statusBarColor only takes effect when translucent status is cleared and system bar
    // backgrounds are drawn, so all four window calls belong together.
    private fun applyBackgroundColor(color: Int) {
        val ll_parent = findViewById<LinearLayout>(R.id.ll_parent)
        ll_parent.setBackgroundColor(color)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = color
            window.statusBarColor = color
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        hideSystemBars()
    }

    private fun hideSystemBars() {
        val uiOptions = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        window.decorView.systemUiVisibility = uiOptions
    }

    // After onCreate, level is 255, so this hands the maximum value to saveScreenBrightness.
    private fun resetBrightness() {
        brightNess.applyLevel()
        saveScreenBrightness(level)
    }

    // Does nothing
    private fun Int.applyLevel() {
    }

    // 0 to 255 is the range of the system brightness setting.
    private fun getMinBrightness(): Int {
        return 0
    }

    private fun getMaxBrightness(): Int {
        return 255
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DeviceInfoUtils.isVivo() && DeviceInfoUtils.isBelowAndroid9()) {  //Android9版本以下的vivo手机单独处理
            if (!DeviceInfoUtils.isFtFeatureSupported(window)) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } else {
            fullscreen = true
        }
        // Hides the system UI again whenever bar visibility changes, except on Oppo devices where
        // hasHeteromorphism is true.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            AppLog.logInfoAny("AcCheckActivityV2  setOnSystemUiVisibilityChangeListener  $visibility")
            if (DeviceInfoUtils.isOppo() && DeviceInfoUtils.hasHeteromorphism(packageManager)) {
                // system bars are left unchanged on these devices
            } else {
                hideSystemUI() //隐藏虚拟按键
            }
        }
        // The layout must be set before ll_parent is used below, since the synthetic views are
        // looked up in it.
        setContentView(R.layout.activity_screen_color_test)
        setColorNoTranslucent(0)
        ll_parent.setOnClickListener(clickListener)
        level = getMaxBrightness()
        brightNess = getMinBrightness()
        if (intent != null) {
            val test = intent.getStringArrayExtra("colors")
            if (test != null) {
                // Copies the array into a list.
                colors = arrayListOf(*test)
            }
        }
        // An empty or missing array keeps the default cycle. Otherwise the listener set just above
        // is replaced, and these taps do not reset brightness.
        if (colors != null && !colors!!.isEmpty()) {
            ll_parent.setOnClickListener {
                // With two colours, the first is shown at start, one tap shows the second, and the
                // next tap reaches 2, which is not below 2, so the screen finishes.
                if (++colorIndex < colors!!.size) {
                    applyBackgroundColor(Color.parseColor(colors!![colorIndex]))
                } else {
                    finish()
                }
            }
            // colorIndex is still 0 here, matching the first entry shown.
            applyBackgroundColor(Color.parseColor(colors!![0]))
        }
        if (window != null) {
            val attributes: WindowManager.LayoutParams = window.attributes
            // Short-edges mode lets the window draw into the cutout area, so the colour also
            // covers the notch region.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = attributes
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
        // Brightness is written again on exit as well as on each default-cycle tap.
        resetBrightness()
    }

    override fun onResume() {
        super.onResume()
    }

    // Goes through back handling rather than calling finish directly.
    fun onClickClose(view: View) {
        onBackPressed()
    }
}
