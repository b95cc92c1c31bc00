package com.qualador.phonechecksystem.business.test

import app.core.KeyState
import app.core.SideKeyAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppCodeInfoModel
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.ui.SideKeyViewModel
import com.qualador.phonechecksystem.util.ToastUtil
import kotlinx.android.synthetic.main.activity_side_key_test_v2.*

/**
 * Side key test (app code AutoSideKey): checks the volume, power and home keys
 * listed by [SideKeyViewModel] and saves a result per key via AppConfig.saveTestResult.
 */
class SideKeyTestActivityV2 : BaseTestActivity() {

    // Assigned only when hasKeyState("HomeButton") is true during onCreate; otherwise it stays
    // uninitialized and must not be read.
    private lateinit var mHomeWatcher: HomeWatcher
    // Non-null only between registerPowerReceiver and onDestroy; onDestroy unregisters it and sets
    // it back to null so it is never unregistered twice.
    private var powerReceiver: BroadcastReceiver? = null
    // Set by the home listener when every other key has already passed. onWindowFocusChanged then
    // records HomeButton once the window regains focus and clears the flag.
    private var homeKeyPending: Boolean = false
    private var selectedProperty: AppProperty? = null
    // 0 while the test runs, 1 once every listed key has passed, 2 once any key has failed;
    // completeTest acts only on 1 or 2.
    private var resultState: Int = 0

    private val adapter by lazy { SideKeyAdapter() }
    private val viewModel by lazy {
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            .create(SideKeyViewModel::class.java)
    }

    override fun getAppCode(): String = "AutoSideKey"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_side_key_test_v2)
        setColorNoTranslucent(Color.WHITE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupViews()
        registerHomeWatcher()
        registerPowerReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        powerReceiver?.let {
            unregisterReceiver(it)
            powerReceiver = null
        }
    }

    private fun setupViews() {
        text_title.text = appTestName.autoSideKeyTest
        btn_close.visibility = View.GONE
        rv_side_key.adapter = adapter
        rv_side_key.layoutManager = LinearLayoutManager(this)
        // Tapping a row records that key as failed (status 2). The view model update then re-runs
        // updateHintAndResult, which ends the test as failed.
        adapter.setOnKeyClick { jsonKey -> recordKey(jsonKey, 2) }
        viewModel.keyStates.observe(this) { list -> updateHintAndResult(list) }
    }

    // Runs on every keyStates change. It rebuilds the hint from the keys present, refreshes the
    // list and works out the overall result.
    private fun updateHintAndResult(list: List<KeyState>) {
        var hint = getString(R.string.side_key_test_hint_pre)
        if (list.any { it.jsonKey == "VolumeUp" }) hint += getString(R.string.side_key_test_volume_up)
        if (list.any { it.jsonKey == "VolumeDown" }) hint += getString(R.string.side_key_test_volume_down)
        if (list.any { it.jsonKey == "PowerButton" }) hint += getString(R.string.side_key_test_power)
        if (list.any { it.jsonKey == "HomeButton" }) hint += getString(R.string.side_key_test_home)
        hint += getString(R.string.side_key_test_hint_back)
        tv_side_key_test_hint.text = hint

        adapter.setData(list)
        adapter.notifyDataSetChanged()

        if (list.isNotEmpty()) {
            var pass = 0
            var fail = 0
            list.forEach {
                when (it.status) {
                    1 -> pass++
                    2 -> fail++
                }
            }
            // Example with statuses 1, 1, 2: pass=2 and fail=1. Since 2 < 3, state 1 is not set,
            // and fail > 0 sets 2. Failure is checked second, so it wins. Rows with any other
            // status count toward neither.
            if (pass >= list.size) resultState = 1
            if (fail > 0) resultState = 2
            // Completion is posted 100 ms later on the list view, so it runs after this observer
            // returns rather than inside it.
            if (resultState != 0) rv_side_key.postDelayed({ completeTest() }, 100)
        }
    }

    // Volume keys are consumed and recorded as passed only when that key is listed. Otherwise
    // false leaves them to the default handling. KEYCODE_HOME is always reported as consumed; home
    // presses are detected through HomeWatcher instead.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (hasKeyState("VolumeUp")) {
                    recordKey("VolumeUp", 1)
                    true
                } else false
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (hasKeyState("VolumeDown")) {
                    recordKey("VolumeDown", 1)
                    true
                } else false
            }
            KeyEvent.KEYCODE_HOME -> true
            else -> false
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only acts after a deferred home press, so ordinary focus changes record nothing.
        if (hasFocus && homeKeyPending) {
            recordKey("HomeButton", 1)
            homeKeyPending = false
        }
    }

    // False when the LiveData holds no value yet, as well as when the key is not in the list.
    private fun hasKeyState(jsonKey: String): Boolean {
        return viewModel.keyStates.value?.any { it.jsonKey == jsonKey } == true
    }

    private fun recordKey(jsonKey: String, status: Int) {
        // The result is saved only if AppConfig.appProperty has an entry with this jsonKey. The
        // view model is updated either way, and its change drives updateHintAndResult.
        selectedProperty = AppConfig.appProperty.firstOrNull { it.jsonKey == jsonKey }
        selectedProperty?.let {
            AppConfig.saveTestResult(
                it.jsonKey!!,
                AppCodeInfoModel(it.jsonKey!!, status.toString(), "", inspectionDt = System.currentTimeMillis())
            )
        }
        viewModel.updateKeyStatus(jsonKey, status)
    }

    private fun completeTest() {
        when (resultState) {
            1 -> finishWithResult(1, appTestName.pass)
            2 -> finishWithResult(2, appTestName.fail)
        }
    }

    private fun finishWithResult(finalStatus: Int, status: String) {
        if (finalStatus == 1) {
            // A pass goes through setPassAndFinish and a fail through setFailAndFinish; the
            // matching toast is shown after either call.
            setPassAndFinish(status, Int.MIN_VALUE, 200, 2)
        } else {
            setFailAndFinish(status, 2, 200)
        }
        if (finalStatus == 1) {
            ToastUtil.showPassToast(getString(R.string.side_key_test_pass))
        } else {
            ToastUtil.showFailedToast(getString(R.string.side_key_test_failed))
        }
    }

    // Example: with 4 keys and 3 passed, 3 >= 3 gives true. With zero or one key it is always
    // false.
    private fun isAllButOnePassed(): Boolean {
        val total = viewModel.keyStates.value?.size ?: 0
        if (total <= 1) return false
        val passCount = viewModel.keyStates.value?.count { it.status == 1 } ?: 0
        return passCount >= total - 1
    }

    private fun registerHomeWatcher() {
        if (hasKeyState("HomeButton")) {
            mHomeWatcher = HomeWatcher(this).apply {
                setOnHomePressedListener(object : HomeWatcher.HomeListener {
                    override fun onHomeLongPressed() {}
                    override fun onHomePressed() {
                        // When only the home key is left, record it once the window regains focus
                        homeKeyPending = isAllButOnePassed()
                        // When other keys are still untested, the home press is recorded at once
                        // as passed.
                        if (!homeKeyPending) recordKey("HomeButton", 1)
                    }
                })
                startWatch()
            }
        }
    }

    // Screen off and screen on broadcasts stand in for power key presses, since the power key
    // itself does not reach onKeyDown.
    private fun registerPowerReceiver() {
        if (hasKeyState("PowerButton")) {
            powerReceiver = PowerReceiver()
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }
            registerReceiver(powerReceiver, filter)
        }
    }

    inner class PowerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val pm = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
            // The screen-off broadcast records nothing because the screen is already off. Only
            // turning the screen back on marks PowerButton as passed.
            if (pm.isScreenOn) recordKey("PowerButton", 1)
        }
    }
}
