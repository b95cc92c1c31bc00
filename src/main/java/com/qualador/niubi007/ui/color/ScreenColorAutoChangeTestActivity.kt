/*
 * Runs a full-screen activity that shows pages from a ScreenColorAdapter in a pager and advances
 * them on a timer; the user can also change pages with a horizontal swipe or leave with a double
 * tap. onCreate raises brightness to full, inflates the layout and calls setupViews. setupViews
 * attaches the adapter, routes touches on the touch view through a lazily built GestureDetector
 * and starts the timed roll. Both the timer and swipes wrap around at either end of the pager.
 * Returning from another activity and regaining window focus re-hide the system bars.
 */
package com.qualador.niubi007.ui.color

import app.core.BrightnessUtils
import app.core.DisposableTask
import app.core.ScreenColorAdapter
import app.core.ScreenColorAutoChangeTestBinding
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.core.view.h0
import androidx.lifecycle.lifecycleScope
import com.qualador.niubi007.LogUtils
import com.qualador.niubi007.ui.base.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import org.greenrobot.eventbus.EventBus

class ScreenColorAutoChangeTestActivity : BaseActivity() {

    private lateinit var binding: ScreenColorAutoChangeTestBinding

    /** Swype 阈值 */
    val swipeThreshold = 300

    /**
     * Built on first touch; its listener needs this activity to finish it and to read
     * swipeThreshold.
     */
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(this, GestureListener(this))
    }
    private val askForDelay = false
    private var subscription: DisposableTask? = null

    /**
     * Milliseconds each page stays visible before the roll advances; replaced by the typed number
     * when the delay dialog is used.
     */
    private var rollDelayMs = 2500L

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Coming back from another activity can leave the bars showing, so they are hidden again
        // here.
        hideSystemUi()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenColorAutoChangeTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 1.0f is the top of the 0..1 brightness range.
        setScreenBrightness(1.0f)

        initHook()

        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only disposes a task that is not already disposed.
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        EventBus.getDefault().s(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Re-applied each time the window regains focus, so the bars hide again after focus
            // was lost.
            applyFullscreenFlags()
        }
    }

    private fun hideSystemUi() {
        val decorView = window.decorView
        // Lay the content out under the system bars and hide both bars.
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                )
    }

    private fun applyFullscreenFlags() {
        val layoutParams = window.attributes
        // Cutout modes exist only from API 28; short-edges mode lets content extend into a cutout
        // on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Assigning the attributes back is what makes the window apply the changed cutout mode.
        window.attributes = layoutParams
        WindowCompat.getInsetsController(window, window.decorView)
            ?.a(h0.m.b())
        // Note that the immersive flag doesn't do anything by itself, it only augments the behavior
        // of HIDE_NAVIGATION and FLAG_FULLSCREEN.
        // Note that there are two immersive mode UI flags, one of which is referred to as "sticky".
        // Sticky immersive mode differs in that it makes the navigation and status bars
        // semi-transparent, and the UI flag does not get cleared when the user interacts with
        // the screen.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun initHook() {

    }

    private fun setupViews() {
        // The adapter must be set before startRoll, because the roll loop reads
        // adapter!!.itemCount.
        binding.viewPager.adapter = ScreenColorAdapter()

        // The listener's return value comes from the gesture detector; returning true on the down
        // event keeps the rest of the gesture coming to this view.
        binding.touchView.setOnTouchListener { view, motionEvent ->
            dispatchTouch(this, view, motionEvent)
        }

        if (askForDelay) {
            val editText = EditText(this)
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            AlertDialog.Builder(this).apply {
                k("确定") { dialog, which ->
                    rollDelayMs = editText.text.toString().toLong()
                    startRoll()

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                n(editText)
            }.o()
        } else {
            startRoll()
        }
    }

    @JvmName("gestureDetectorOf") // the lazy property gestureDetector already has the JVM getter getGestureDetector
    private fun getGestureDetector() = gestureDetector

    private fun setScreenBrightness(brightness: Float) {
        BrightnessUtils.setBrightness(this, brightness)
        LogUtils.logInfo("screenBrightness value is ${window.attributes.screenBrightness}")
    }

    private fun startRoll() {
        // 轮播图
        flow<Boolean> {
            while (true) {
                // The delay runs before each step, so the first page also stays up for rollDelayMs
                // before the first change.
                delay(rollDelayMs)
                binding.viewPager.apply {
                    var nextIndex = this.currentItem + 1
                    // Wraps around: with 5 items, index 4 gives 5, which equals itemCount, so the
                    // pager returns to 0.
                    if (nextIndex == this.adapter!!.itemCount) {
                        nextIndex = 0
                    }
                    // false switches pages without the smooth-scroll animation.
                    this.setCurrentItem(nextIndex, false)
                }
            }
        }.launchIn(lifecycleScope)
    }

    private inner class GestureListener(private val activity: ScreenColorAutoChangeTestActivity) : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            // Returning true on the down event lets the detector go on to report double taps and
            // flings.
            return true
        }

        /**
         * 双击退出
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            activity.finish()
            return true
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            // Despite the name, this is the horizontal distance in pixels between the start and
            // end of the fling, not a speed.
            val velocityDistanceMax = e2.x - e1.x

            // 超过阈值 swipeThreshold 进行页面切换
            if (Math.abs(velocityDistanceMax) > activity.swipeThreshold) {

                // 根据方向切换页面
                binding.viewPager.apply {
                    val currentIndex = currentItem
                    val itemCount = adapter!!.itemCount
                    var nextIndex = currentIndex
                    // For example, e1.x = 800 and e2.x = 300 give -500; 500 is over 300, and the
                    // negative sign moves to the next page, wrapping from the last page to 0.
                    if (velocityDistanceMax < 0) {
                        // 左划
                        nextIndex += 1
                        if (nextIndex == itemCount) {
                            nextIndex = 0
                        }
                    } else {
                        // 右划
                        if (currentIndex == 0) {
                            // A rightward swipe on the first page wraps to the last page.
                            nextIndex = itemCount - 1
                        } else {
                            nextIndex -= 1
                        }
                    }

                    this.setCurrentItem(nextIndex, false)
                }

            }

            // The fling counts as handled even when it is too short to change the page.
            return true
        }

    }

    private fun dispatchTouch(activity: ScreenColorAutoChangeTestActivity, view: View?, motionEvent: MotionEvent?): Boolean {
        // The detector is reached through the getter renamed by @JvmName.
        return activity.getGestureDetector().onTouchEvent(motionEvent!!)
    }

}
