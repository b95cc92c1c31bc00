/*
 * Base for the app's activities: it turns startActivityForResult and router navigation into
 * Deferred results, and manages a loading dialog, system bar colors, immersive mode and a
 * screen-on wake lock. Each launch takes a fresh request code from currentCode and parks a
 * CompletableDeferred in resultByCode. Either onActivityResult or NavigationResultCallback.onLost
 * later completes that entry and removes it. The activity is its own MainScope, cancelled in
 * onDestroy, so coroutines launched here end with it. The wake lock taken in onResume is released
 * in onPause, and onDestroy checks it again.
 */
package com.qualador.phonechecksystem.base

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.core.AdaptContextHelper
import app.core.AppLog
import app.core.ColorUtil
import app.core.ReflectionHelper
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.util.ActivityEvent
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.DialogHelper
import com.qualador.phonechecksystem.util.LoadingDialogs
import com.qualador.phonechecksystem.util.ToastUtil
import com.alibaba.android.arouter.facade.Postcard
import com.jaeger.library.a
import com.orhanobut.dialogplus.h
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseActivity : RxAppCompatActivity(), BaseView, CoroutineScope by MainScope() {


    /**
     * Set to true in attachBaseContext when the device is a tablet; nothing here sets it back to
     * false.
     */
    var cancelAdapt: Boolean = false

    /**
     * A new lock object is created on every onResume, and it is released in onPause or onDestroy
     * if it is still held.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Setting true hides the system bars at once and keeps them hidden on each focus regain;
     * setting false does not show them again, which takes showSystemUI.
     */
    protected var fullscreen: Boolean = false
        set(value) {
            field = value
            if (value) {
                hideSystemUI()
            }
        }


    /**
     * The single loading dialog shared by showLoading, updateLoadingMsg and hideLoading; the
     * reference is kept after hideLoading so showLoading can test it with o().
     */
    private var loadingDialog: h? = null

    /**
     * Request-code counter shared by launchIntentAsync and navigationAsync; the first code handed
     * out is 1 and each launch takes the next, so pending entries never share a key.
     */
    var currentCode: AtomicInteger = AtomicInteger()
    /**
     * Pending results keyed by request code; onActivityResult removes an entry once it has a
     * result, and onLost removes it when the route is not found.
     */
    var resultByCode: MutableMap<Int, CompletableDeferred<ActivityResult?>> = mutableMapOf()

    fun launchIntentAsync(intent: Intent): Deferred<ActivityResult?> {
        val deferred = CompletableDeferred<ActivityResult?>()

        // When no activity can handle the intent, the deferred resolves to null at once and no
        // request code is used.
        if (intent.resolveActivity(this.packageManager) == null) {
            deferred.complete(null)
        } else {
            val code = currentCode.incrementAndGet()

            resultByCode[code] = deferred

            // A launch that throws still resolves to null, so a caller awaiting the Deferred does
            // not hang.
            try {
                startActivityForResult(intent, code)
            } catch (ex: Exception) {
                deferred.complete(null)
            }

        }

        return deferred
    }

    /**
     * Router counterpart of launchIntentAsync: the code is registered before navigation starts,
     * and NavigationResultCallback resolves null and drops the entry if the route is lost.
     */
    fun Postcard.navigationAsync(): Deferred<ActivityResult?> {
        val deferred = CompletableDeferred<ActivityResult?>()
        val code = currentCode.incrementAndGet()

        resultByCode[code] = deferred

        navigation(this@BaseActivity, code, NavigationResultCallback(deferred, this@BaseActivity, code))

        return deferred
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // complete returns a Boolean and the let then yields the removed deferred, so resolved is
        // non-null whenever the code was registered, even if the deferred had already completed.
        // For example, pending code 3 is completed, removed and super is skipped, while unknown
        // code 42 gives null and super handles it.
        val resolved = resultByCode[requestCode]?.complete(ActivityResult(resultCode, data))?.let {
            resultByCode.remove(requestCode)
        }

        if (resolved == null) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands an ActivityEvent wrapping this activity to m on c.c(); onNewIntent does the same.
        org.greenrobot.eventbus.c.c().m(ActivityEvent(this))
    }


    /**
     * Colors whose ColorUtil luminance is below 0.5 count as dark; this decides the status bar and
     * navigation bar icon styles.
     */
    private fun isDarkColor(@ColorInt color: Int): Boolean {
        return ColorUtil.luminance(color) < 0.5
    }

    /**
     * Applies statusBarColor through a.g, then calls a.h for a dark color and a.i otherwise, as
     * isDarkColor decides.
     */
    protected fun setColorNoTranslucent(statusBarColor: Int) {
        a.g(this, statusBarColor)
        //修改状态栏字体颜色
        if (isDarkColor(statusBarColor)) {
            a.h(this)
        }else {
            a.i(this)
        }
    }

    /**
     * The bar color is set from API 21, but the light-navigation-bar flag only from API 26; this
     * method only adds the flag and never clears it.
     */
    private fun updateNavigationBarColor(navigationBarColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.navigationBarColor = navigationBarColor
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window?.decorView?.let {
                // light navigation bar background gets dark navigation bar icons
                if (!isDarkColor(navigationBarColor)) {
                    it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
        }
    }

    /**
     * Delegates to saveScreenBrightness, so the value uses the 0–255 range.
     */
    protected fun setScreenBrightness(brightness: Int) {
        saveScreenBrightness(brightness)
    }

    override fun showLoading() {
        // The explicit null picks the one-argument overload; a bare showLoading() here would
        // resolve to this override and call itself.
        showLoading(null)
    }

    fun showLoading(msg: String? = null) {
        runOnUiThread {
            val dialog = loadingDialog

            // If a dialog exists and o() returns true, it is reused by updating its text, falling
            // back to R.string.loading when msg is null; otherwise a new dialog is created and y()
            // is called on it.
            if(dialog != null && dialog.o()) {

                msg?.let {
                    updateLoadingMsg(it)
                } ?: updateLoadingMsg(getString(R.string.loading))

            } else {
                loadingDialog =
                    LoadingDialogs.showLoadingDialog(this,  msg = msg).apply { y() }
            }
        }

    }

    protected fun hideSystemUI(listener: Boolean = true) {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    // 从状态栏或导航栏的半透明显示模式中滑出时的短暂阶段显示系统栏
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)

            window.decorView.systemUiVisibility = View.GONE
        }
    }

    /**
     * Drops the hide and immersive flags set by hideSystemUI while keeping both layout flags.
     */
    protected fun showSystemUI() {
        // Set the content to appear under the system bars.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    override fun hideLoading() = runOnUiThread{
        AppLog.logInfoAny("hide loading")
        // Does nothing when no dialog has been shown yet.
        loadingDialog?.i()
    }

    open fun getStatusBarColor() : Int {
        return Color.WHITE
    }

    open fun canBack() : Boolean {
        return false
    }

    /**
     * Uses the layout's R.id.toolbar as the action bar when that view exists; the up arrow is
     * enabled only if canBack returns true.
     */
    open fun setTitle() {
        val mToolbar = findViewById<Toolbar?>(R.id.toolbar)
        if(mToolbar != null) {
            setSupportActionBar(mToolbar)
            if (canBack()) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
            }
        }
    }

    /**
     * A has_index extra set to true hides the up/home affordance; the icon is tinted with color
     * using SRC_ATOP, white by default.
     */
    protected fun showHomeButton(@DrawableRes iconRes: Int = R.drawable.ai_ic_back_arrow, color: Int = Color.WHITE) {
        //showIndex
        val isHome = intent != null && intent.getBooleanExtra("has_index", false) == true
        supportActionBar?.setDisplayHomeAsUpEnabled(!isHome)
        supportActionBar?.setHomeButtonEnabled(!isHome)
        supportActionBar?.setDisplayShowHomeEnabled(!isHome)
        ContextCompat.getDrawable(this, iconRes)?.let {
            it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(it)
        }
    }

    open fun toastMsg(msg: String) {
        runOnUiThread {
            ToastUtil.showNormalToast(msg)
        }
    }

    /**
     * 屏幕保持常亮
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(FLAG_KEEP_SCREEN_ON)
        val params = window.attributes
        params.flags = params.flags or FLAG_KEEP_SCREEN_ON
        window.attributes = params
        try {
            //使用唤醒锁
            val powerManager: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            val levelAndFlags: Int = PowerManager.FULL_WAKE_LOCK
            wakeLock = powerManager.newWakeLock(levelAndFlags, "phoneCheck:wakeLock");
            // The 2 * 60 * 1000 = 120000 ms timeout lets the lock lapse after two minutes even if
            // onPause never runs.
            wakeLock?.acquire(2 * 60 * 1000L)
        } catch (ex: Exception) {
            // Only logged, so resume goes on without a wake lock.
            AppLog.logErrorAny(ex)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AdaptContextHelper.wrap(newBase))
        // isTablet runs after super.attachBaseContext, so the activity already has its wrapped
        // base context when it is queried.
        if(DeviceInfoUtils.isTablet(this)) {
            cancelAdapt = true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        try{
            // Released only while held, because the lock may already have lapsed on its timeout or
            // been freed in onPause.
            if (wakeLock != null && wakeLock?.isHeld == true) {
                wakeLock?.release()
            }
        }catch (ex : Exception){
            AppLog.logErrorValue(this, "error is ${ex.message}");
        }
        // Cancels the MainScope, which stops coroutines launched from this activity, including any
        // still awaiting a result Deferred.
        cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home/up button acts like the back key.
        if(item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    open fun updateLoadingMsg(msg: String) {
        // Needs loadingDialog to be set; showLoading calls this only on its reuse path, where it
        // is.
        DialogHelper.updateLoadingMessage(loadingDialog!!, msg)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is applied again each time the window regains focus while fullscreen is
        // true.
        if(hasFocus && fullscreen) {
            hideSystemUI()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        org.greenrobot.eventbus.c.c().m(ActivityEvent(this))
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        try {
            // ReflectionHelper calls setOptionalIconsVisible(true) on the menu; a failure is
            // logged and the menu is still prepared as usual.
            ReflectionHelper.wrap(menu).invoke("setOptionalIconsVisible", true);
        }catch (ex: Exception) {
            AppLog.logErrorAny("setOptionalIconsVisible fail : ${ex.localizedMessage}")
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onPause() {
        super.onPause()
        try {
            if (wakeLock != null && wakeLock?.isHeld == true) {
                wakeLock?.release()
            }
        }catch (ex : Exception){
            AppLog.logErrorValue(this, "error is ${ex.message}");
        }
    }

    override fun onPostResume() {

        // Exceptions from the superclass's post-resume work are caught and dropped without
        // logging.
        try {
            super.onPostResume()
        } catch (ex: Exception) {

        }
    }

    /**
     * 保存屏幕亮度
     * @param screenBrightness
     */
    protected fun saveScreenBrightness(screenBrightness: Int) {
        try {
            val params = window.attributes
            params.flags = params.flags or FLAG_KEEP_SCREEN_ON
            // The 0–255 value is scaled to the window's 0–1 range; for example, 128 becomes about
            // 0.502.
            params.screenBrightness = screenBrightness.toFloat() / 255.toFloat()
            window.attributes = params
            // Also writes the system-wide brightness setting and notifies its observers. If this
            // throws, for example without permission to write settings, the catch only logs it,
            // and the window brightness has already been applied.
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, screenBrightness)
            contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
        }catch (e : Exception) {
            AppLog.logInfoAny("saveScreenBrightness  ${e.localizedMessage}")
        }
    }
}
