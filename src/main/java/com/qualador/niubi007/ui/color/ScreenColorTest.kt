/*
 * Shows a full-screen solid colour for display testing, either stepping through colours on taps or
 * applying colour and brightness pushed as AiBox events. onCreate sets up fullscreen and cutout
 * handling, reads the optional colour list and AiBox flag from the intent, then wires the event
 * flow and the back button. The event collector runs in lifecycleScope, applying AiBoxColorData
 * and finishing on AiBoxFinishEvent. setScreenColor is the shared path that paints the view and
 * system bars.
 */
package com.qualador.niubi007.ui.color

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.core.BrightnessHelper
import app.core.DeviceInfo2
import app.core.Event
import app.core.ScreenColorBinding
import app.core.events
import app.core.mapEvents
import app.core.post
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.R
import com.qualador.niubi007.task.AiBoxColorData
import com.qualador.niubi007.task.AiBoxFinishEvent
import com.qualador.niubi007.task.ColorActivityCreatedEvent
import com.qualador.niubi007.ui.base.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class ScreenColorTest : BaseActivity() {
    /**
     * Shared by both tap listeners: the fixed loop pre-increments it before use, while list mode
     * uses it as the index of the colour now shown.
     */
    private var clickIndex = 0

    private lateinit var binding: ScreenColorBinding
    private var disposable: Disposable? = null
    private var colorList: List<String>? = null

    /**
     * Each tap re-shows the hint and back button, even when fromAiBox hid them, then picks the
     * next colour.
     */
    private val cycleColorListener = View.OnClickListener { view ->
        binding.hintText.visibility = View.VISIBLE
        binding.backButton.visibility = View.VISIBLE
        // From the start value 0, the first tap gives 1 (white), then 2 (blue), then 3 (gray,
        // which resets to -1), and the next tap gives 0 (black), so the order repeats white, blue,
        // gray, black.
        when (++clickIndex) {
            0 -> {
                setScreenColor(Color.BLACK)

                binding.hintText.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }

            1 -> {
                setScreenColor(Color.WHITE)

                binding.hintText.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
            }

            2 -> {
                setScreenColor(Color.BLUE)

                binding.hintText.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }

            // Gray leaves the hint text colour unchanged, so it keeps the white set for blue.
            3 -> {
                setScreenColor(Color.parseColor("#808080"))

                clickIndex = -1
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from another activity re-applies the hidden system UI flags.
        hideSystemUi()
    }

    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = 1542
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pre-Pie vivo devices set flags directly only when the ft feature check fails; all other
        // devices use setFullscreen(true).
        if (DeviceInfo2.isVivo() && DeviceInfo2.isPrePie()) {
            if (!DeviceInfo2.isFtFeatureSupported(window)) {
                window.decorView.systemUiVisibility = 6
            }
        } else {
            setFullscreen(true)
        }
        // Re-applies fullscreen whenever system UI visibility changes, except on vivo without the
        // ft feature or on oppo with a heteromorphic screen.
        window.decorView.setOnSystemUiVisibilityChangeListener {
            LogUtil.logInfo("AcCheckActivityV2  setOnSystemUiVisibilityChangeListener  $it")
            // 这里对于像 vivo 这种本身就有动态 bar 的可以不用处理
            if (DeviceInfo2.isVivo()) {
                if (!DeviceInfo2.isFtFeatureSupported(window)) {
                    return@setOnSystemUiVisibilityChangeListener
                }
            }
            if (DeviceInfo2.isOppo()) {
                if (DeviceInfo2.hasHeteromorphicScreen(packageManager)) {
                    return@setOnSystemUiVisibilityChangeListener
                }
            }
            setFullscreen()
        }

        binding = ScreenColorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setColorNoTranslucent(0)

        binding.colorView.setOnClickListener(cycleColorListener)

        var alphaThreshMax = maxAlpha
        var alphaThreshMin = minAlpha
        var fromAiBox = false
        intent?.run {
            fromAiBox = getBooleanExtra("fromAiBox", false)
            // A missing colors extra leaves colorList null and the fixed loop in place.
            getStringArrayExtra("colors")?.let {
                colorList = ArrayList(listOf(*it))
            }
        }

        // A non-empty list replaces the fixed-loop listener and shows its first colour at once;
        // with three colours, taps show indexes 1 and 2, and the third tap finishes the activity.
        if (colorList?.isNotEmpty() == true) {
            binding.colorView.setOnClickListener {
                clickIndex++
                if (clickIndex < colorList!!.size) {
                    setScreenColor(Color.parseColor(colorList!![clickIndex]))
                } else {
                    finish()
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            setScreenColor(Color.parseColor(colorList!![0]))
        }

        window?.run {
            val wl = attributes
            // On API 28 and up, content is laid out into the short-edge display cutout.
            if (Build.VERSION.SDK_INT >= 28) {
                // 设置耳屏区显示全屏内容
                wl.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = wl
        }

        // AiBox-driven sessions hide system UI and the on-screen controls.
        if (fromAiBox) {
            hideSystemUi()

            binding.hintText.visibility = View.GONE
            binding.backButton.visibility = View.GONE
        }

        initEvent()
        initClickListeners()
    }

    private fun initEvent() {
        // Only AiBoxColorData and AiBoxFinishEvent reach onEach; collection is tied to
        // lifecycleScope, so it stops when the activity is destroyed.
        val flow: Flow<Event> = FilteredColorFlow(events)
        flow
            .onEach { event ->
                when (val payload = event.payload) {
                    is AiBoxColorData -> {
                        onColorChange(payload)
                        LogUtil.logInfo("change color done")
                    }
                    is AiBoxFinishEvent -> {
                        finish()
                    }
                }
            }
            .mapEvents {
                window.attributes.screenBrightness
            }
            .launchIn(lifecycleScope)

        LogUtil.logInfo("send ScreenColor created event")
        // Posted only after the collector has been launched.
        Event(ColorActivityCreatedEvent()).post()
    }

    private fun initClickListeners() {
        binding.backButton.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private suspend fun onColorChange(data: AiBoxColorData) {
        // Runs on the main thread because it changes window and view state.
        withContext(Dispatchers.Main) {
            val color = data.color
            val screenLight = data.screenLight
            // Catching here keeps a bad colour string or a brightness failure from escaping
            // onEach, which would end the flow collection.
            try {
                setScreenBrightness(screenLight)
                setScreenColor(Color.parseColor(color))
            } catch (ex: Exception) {
                LogUtil.logException(ex)
            }
        }
    }

    private fun setScreenBrightness(screenLight: Float) {
        BrightnessHelper.setBrightness(this, screenLight)

        LogUtil.logInfo("screenBrightness value is ${window.attributes.screenBrightness}")
    }

    private fun setScreenColor(color: Int) {
        binding.colorView.setBackgroundColor(color)

        // On API 21 and up, bar colours take effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // set and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            window.navigationBarColor = color
            window.statusBarColor = color
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    private val maxAlpha: Int
        get() = 0x0FF

    private val minAlpha: Int
        get() = 0

    override fun onDestroy() {
        super.onDestroy()

        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        EventBus.getDefault().unregister(this)
    }

}
