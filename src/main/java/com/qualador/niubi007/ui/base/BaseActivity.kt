package com.qualador.niubi007.ui.base

import android.app.Dialog
import android.content.Intent

import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** The answer of an activity started for a result. */
class ActivityResultData(val resultCode: Int, val data: Intent?)

/**
 * Base of the 007 SDK's screens: a coroutine scope that ends with the screen, full-screen and system-bar
 * helpers, a loading indicator (callable from any thread), the screen's brightness, and starting an
 * activity for a result as a Deferred.
 */
open class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    private var loading: Dialog? = null
    private val pendingResults = HashMap<Int, CompletableDeferred<ActivityResultData>>()
    private var nextRequestCode = 0x0700

    fun setFullscreen(fullscreen: Boolean = true) {
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            hideSystemBars()
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun hideSystemBars() {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /** Opaque system bars of the given colour. */
    fun setColorNoTranslucent(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }

    fun showLoading() = runOnUiThread {
        if (isFinishing || loading?.isShowing == true) return@runOnUiThread
        loading = Dialog(this).apply {
            setCancelable(false)
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            show()
        }
    }

    fun hideLoading() = runOnUiThread {
        loading?.dismiss()
        loading = null
    }

    /** The screen's brightness, 0..255. */
    fun saveScreenBrightness(brightness: Int) {
        val attributes = window.attributes
        attributes.screenBrightness = brightness.coerceIn(0, 255) / 255f
        window.attributes = attributes
    }

    /** Starts the activity; the Deferred completes with its answer. */
    fun launchIntentAsync(intent: Intent): Deferred<ActivityResultData> {
        val requestCode = nextRequestCode++
        val result = CompletableDeferred<ActivityResultData>()
        pendingResults[requestCode] = result
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
        return result
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        pendingResults.remove(requestCode)?.complete(ActivityResultData(resultCode, data))
    }

    override fun onDestroy() {
        hideLoading()
        pendingResults.clear()
        cancel()
        super.onDestroy()
    }

}
