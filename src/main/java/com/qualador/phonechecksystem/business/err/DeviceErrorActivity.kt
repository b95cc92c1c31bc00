package com.qualador.phonechecksystem.business.err

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.inspectioncore.exception.UnKnowDeviceException
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.select_device.SelectDeviceActivity
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Retry handed to the error screen. It gets the screen itself and returns whether it took the retry on.
 */
typealias RetryAction = (DeviceErrorActivity) -> Boolean

/**
 * Error screen of the start path (base data, product match, shunt questions, permissions) with one retry
 * action.
 *
 * - [start] / [startWithRetry]: shows the error of a failed load; a multi-match answer
 *   ([UnKnowDeviceException] with candidates) opens the product choice instead. The screen closes once the
 *   retry is taken on, so a new failure opens a fresh one.
 * - [showError]: the same screen, never redirected (used by the product choice itself).
 * - [launcher]: the missing-permission screen. The retry runs with this screen as its activity and the
 *   screen stays until the retry's owner closes it (PermissionHelper finishes it once all is granted); a
 *   new denial while it is shown only updates it.
 *
 * Retry actions cannot travel in an Intent, so they wait in [retryActions] under the key the intent
 * carries, and leave when their screen is destroyed. After a process restart the key finds nothing, and
 * the retry starts the app again from its launcher screen.
 */
class DeviceErrorActivity : BaseActivity() {

    private var retryKey = 0
    private var closeOnRetry = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_error)
        setColorNoTranslucent(Color.WHITE)
        bind(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            setIntent(intent)
            bind(intent)
        }
    }

    private fun bind(intent: Intent) {
        val previous = retryKey
        retryKey = intent.getIntExtra(KEY_RETRY, 0)
        if (previous != 0 && previous != retryKey) {
            retryActions.remove(previous)
        }
        closeOnRetry = intent.getBooleanExtra(KEY_CLOSE_ON_RETRY, true)

        val message = intent.getStringExtra(KEY_MESSAGE)
        val code = intent.getStringExtra(KEY_CODE)
        val text = StringBuilder(if (message.isNullOrBlank()) getString(R.string.default_error_msg) else message)
        if (!code.isNullOrBlank()) {
            text.append('\n').append(getString(R.string.error_code, code))
        }
        findViewById<TextView>(R.id.deviceErrorDescText).text = text

        val retryView = findViewById<View>(R.id.deviceErrorActionText)
        retryView.setOnClickListener { onRetry() }
        findViewById<View>(R.id.deviceErrorRightIc).setOnClickListener { onRetry() }
        findViewById<View>(R.id.deviceErrorExitText).setOnClickListener { finishAffinity() }
    }

    private fun onRetry() {
        val action = synchronized(retryActions) { retryActions.get(retryKey) }
        if (action == null) {
            restartApp()
            return
        }
        val taken = action(this)
        if (taken && closeOnRetry) {
            finish()
        }
    }

    private fun restartApp() {
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(it)
        }
        finish()
    }

    override fun onBackPressed() {
        // The start path cannot go on without the retry: back leaves the app in the background.
        moveTaskToBack(true)
    }

    override fun onDestroy() {
        if (isFinishing) {
            synchronized(retryActions) { retryActions.remove(retryKey) }
        }
        super.onDestroy()
    }

    /**
     * The missing-permission form of the screen, called as DeviceErrorActivity.launcher.show(...).
     */
    class PermissionLauncher internal constructor() {
        fun show(activity: Activity, permission: String, retry: RetryAction) {
            val name = permission.split(", ").joinToString { it.substringAfterLast('.') }
            val message = activity.getString(R.string.permission_denied_msg, name)
            open(activity, message, null, retry, closeOnRetry = false)
        }
    }

    companion object {
        private const val KEY_MESSAGE = "error_message"
        private const val KEY_CODE = "error_code"
        private const val KEY_RETRY = "retry_key"
        private const val KEY_CLOSE_ON_RETRY = "close_on_retry"

        private val nextKey = AtomicInteger()
        private val retryActions = SparseArray<RetryAction>()

        val launcher = PermissionLauncher()

        /**
         * Shows the error of a failed load, or the product choice when the server matched several products.
         */
        fun start(context: Context, e: Exception, retry: RetryAction) {
            if (e is UnKnowDeviceException && !e.chooseProductList.isNullOrEmpty()) {
                val intent = Intent(context, SelectDeviceActivity::class.java)
                intent.putExtras(SelectDeviceActivity.createArguments(ArrayList(e.chooseProductList), e.errorMessage))
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                return
            }
            showError(context, e, retry)
        }

        /** Same as [start]. */
        fun startWithRetry(context: Context, e: Exception, retry: RetryAction) = start(context, e, retry)

        /** Shows the error screen for [e]; a multi-match answer is shown as its message. */
        fun showError(context: Context, e: Exception, retry: RetryAction) {
            val code = (e as? ApiException)?.code
            open(context, messageOf(context, e), code, retry, closeOnRetry = true)
        }

        private fun messageOf(context: Context, e: Exception): String? = when (e) {
            is UnKnowDeviceException -> e.errorMessage
            is IOException -> context.getString(R.string.error_no_network)
            else -> e.message ?: e.cause?.message
        }

        private fun open(context: Context, message: String?, code: String?, retry: RetryAction, closeOnRetry: Boolean) {
            val key = nextKey.incrementAndGet()
            synchronized(retryActions) { retryActions.put(key, retry) }
            if (context is DeviceErrorActivity) {
                // Already on the error screen: show the new error there instead of stacking another one.
                val intent = Intent(context, DeviceErrorActivity::class.java)
                    .putExtra(KEY_MESSAGE, message)
                    .putExtra(KEY_CODE, code)
                    .putExtra(KEY_RETRY, key)
                    .putExtra(KEY_CLOSE_ON_RETRY, closeOnRetry)
                context.setIntent(intent)
                context.bind(intent)
                return
            }
            val intent = Intent(context, DeviceErrorActivity::class.java)
                .putExtra(KEY_MESSAGE, message)
                .putExtra(KEY_CODE, code)
                .putExtra(KEY_RETRY, key)
                .putExtra(KEY_CLOSE_ON_RETRY, closeOnRetry)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
