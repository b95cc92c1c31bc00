package com.qualador.phonechecksystem.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AppLog
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity
import com.qualador.phonechecksystem.sdk.CheckerManager
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.model.RefreshCodeReq
import com.qualador.phonechecksystem.util.BarcodeBitmaps
import io.reactivex.disposables.CompositeDisposable

/**
 * Authorization screen, opened by InitTestData when the server sends an authorization QR code (extras
 * `url` and `token`). It shows the code, asks the server every few seconds whether it has been
 * authorized (app-authorization/qr-code/check) and refreshes an expired code (qr-code/refresh).
 *
 * Only the server's answer `authorized = true` lets the start go on, from where InitTestData stopped for
 * the code: product matching, then the home screen. Until then the screen stays.
 */
class AuthActivity : BaseActivity() {

    private var url: String? = null
    private var token: String? = null
    private var expired = false
    private var authorized = false

    private val disposables = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    private val checkRunnable = Runnable { checkAuthorized() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        setColorNoTranslucent(Color.WHITE)

        url = savedInstanceState?.getString(KEY_URL) ?: intent?.getStringExtra(KEY_URL)
        token = savedInstanceState?.getString(KEY_TOKEN) ?: intent?.getStringExtra(KEY_TOKEN)

        findViewById<View>(R.id.Refresh_code).setOnClickListener { refreshCode() }
        showCode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_URL, url)
        outState.putString(KEY_TOKEN, token)
    }

    override fun onResume() {
        super.onResume()
        scheduleCheck(0L)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(checkRunnable)
    }

    override fun onDestroy() {
        handler.removeCallbacks(checkRunnable)
        disposables.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Nothing can be inspected before the device is authorized: back only leaves the app.
        moveTaskToBack(true)
    }

    private fun showCode() {
        val content = url
        val size = resources.getDimensionPixelSize(R.dimen.ui_qr_size)
        val bitmap = if (content.isNullOrBlank()) null else BarcodeBitmaps.createQrCode(content, size, size)
        findViewById<ImageView>(R.id.img_qrcode).setImageBitmap(bitmap)
        setExpired(bitmap == null, null)
    }

    private fun setExpired(isExpired: Boolean, message: String?) {
        expired = isExpired
        findViewById<View>(R.id.ll_invalid).visibility = if (isExpired) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.code_invalid).text =
            if (message.isNullOrBlank()) getString(R.string.code_invalid) else message
        findViewById<TextView>(R.id.auth_status).setText(
            if (isExpired) R.string.auth_not_authorized else R.string.auth_checking
        )
    }

    private fun scheduleCheck(delayMillis: Long) {
        handler.removeCallbacks(checkRunnable)
        if (!expired && !authorized) {
            handler.postDelayed(checkRunnable, delayMillis)
        }
    }

    private fun checkAuthorized() {
        val currentToken = token
        if (currentToken.isNullOrBlank() || expired || authorized) return
        disposables.add(
            MyRetrofit.newInstance().createBackEndSep().qrCodeCheck(currentToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (currentToken != token) return@subscribe
                    when {
                        response.code == 200 && response.data?.authorized == true -> onAuthorized()
                        // A code the server no longer accepts is shown as expired until it is refreshed.
                        response.code != 200 -> setExpired(true, response.resultMessage)
                        else -> scheduleCheck(CHECK_INTERVAL)
                    }
                }, { error ->
                    AppLog.logWarn("AuthActivity", "qr-code check failed: ${error.message}", error)
                    scheduleCheck(CHECK_INTERVAL)
                })
        )
    }

    private fun refreshCode() {
        val oldToken = token ?: ""
        showLoading()
        disposables.add(
            MyRetrofit.newInstance().createBackEndSep().refreshCode(RefreshCodeReq(oldToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    hideLoading()
                    val data = response.data
                    if (response.code == 200 && data != null && data.data.isNotBlank() && data.token.isNotBlank()) {
                        url = data.data
                        token = data.token
                        showCode()
                        scheduleCheck(CHECK_INTERVAL)
                    } else {
                        setExpired(true, response.resultMessage)
                    }
                }, { error ->
                    hideLoading()
                    AppLog.logWarn("AuthActivity", "qr-code refresh failed: ${error.message}", error)
                    toastMsg(getString(R.string.error_no_network))
                })
        )
    }

    private fun onAuthorized() {
        authorized = true
        handler.removeCallbacks(checkRunnable)
        AppConfig.saveAuth(true)
        // The load that opened this screen stopped without calling back, so it is over: the start
        // goes on here with the product match.
        CheckerManager.isLoading = false
        continueStart()
    }

    private fun continueStart() {
        showLoading()
        InitTestData().matchByRules(object : InitTestData.OnLoadInitialDataResult {
            override fun onCompleted() {
                hideLoading()
                val intent = Intent(this@AuthActivity, IndexActivityV2::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }

            override fun onError(exception: Throwable) {
                hideLoading()
                val e = exception as? Exception ?: Exception(exception)
                DeviceErrorActivity.start(this@AuthActivity, e) {
                    continueStart()
                    true
                }
            }
        })
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TOKEN = "token"
        private const val CHECK_INTERVAL = 3000L
    }
}
