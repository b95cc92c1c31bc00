package com.qualador.creative.eraser.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.EraserMainBinding
import app.core.EraserMainViewModel
import com.qualador.creative.eraser.R
import com.qualador.creative.eraser.logInfo
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The eraser's main screen: the operator enters his number; once the eraser server knows him, the
 * eraser leaves its temp flag (a local file and the remote record of the installed apps and device id,
 * by which a later factory reset is recognised), then wipes the user data and overwrites the storage,
 * showing progress and time, and ends with the report's serial number as barcode / QR code.
 * Extra OPERATOR_NO fills in the number (the privacy clear passes its operator).
 */
class EraserMainActivity : EraserBaseActivity() {

    private val vm: EraserMainViewModel by viewModels()
    private lateinit var binding: EraserMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EraserMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actEraserMainModel.text = "${Build.BRAND} ${Build.MODEL}"
        binding.actEraserMainImeiSnContent.text = DeviceInfoUtils.getImei()
        intent?.getStringExtra(EXTRA_OPERATOR_NO)?.let { binding.actEraserMainCodeContent.setText(it) }
        binding.actEraserMainClear.setOnClickListener { start(binding.actEraserMainCodeContent.text.toString().trim()) }
    }

    private fun start(operatorNo: String) {
        binding.actEraserMainClear.isEnabled = false
        showLoading()
        lifecycleScope.launch {
            if (vm.checkOperatorNo(operatorNo) != true) {
                hideLoading()
                showStatus(getString(R.string.eraser_operator_invalid))
                binding.actEraserMainClear.isEnabled = true
                return@launch
            }
            if (!vm.createTempFile() || !vm.createRemoteTempFile(operatorNo)) {
                hideLoading()
                showStatus(getString(R.string.eraser_flag_failed))
                binding.actEraserMainClear.isEnabled = true
                return@launch
            }
            hideLoading()
            showStatus(getString(R.string.eraser_wiping))
            binding.actEraserMainClearProgress.visibility = View.VISIBLE
            vm.doClean().collect { show(it) }
        }
    }

    private suspend fun show(state: app.core.CleanState) {
        state.percent?.let {
            binding.actEraserMainClearProgress.progress = it
            binding.actEraserMainClearProgressText.text = "$it%"
        }
        state.duration?.let { binding.actEraserMainClearDuration.text = it }
        when (state.status) {
            EraserState.UPLOADING -> showStatus(getString(R.string.eraser_uploading))
            EraserState.WIPE_FAIL, EraserState.CREATE_REPORT_FAIL, EraserState.UPLOAD_FAIL -> {
                showStatus(getString(R.string.eraser_failed, state.status.name))
                binding.actEraserMainClear.isEnabled = true
            }
            EraserState.SUCCESS -> {
                showStatus(getString(R.string.eraser_success))
                binding.actEraserMainBrCode.visibility = View.VISIBLE
                vm.setQrcodeAndChangeBtnVisibility(binding) { barcodeShown -> showCode(!barcodeShown) }
            }
            else -> Unit
        }
    }

    /** The button switches between the barcode and the QR code of the report's serial number. */
    private fun showCode(barcode: Boolean) {
        binding.actEraserMainBrCode.visibility = if (barcode) View.VISIBLE else View.GONE
        binding.actEraserMainQrCode.visibility = if (barcode) View.GONE else View.VISIBLE
    }

    private fun showStatus(text: String) {
        logInfo("eraser: $text")
        binding.actEraserMainClearStatus.text = text
    }

    companion object {
        const val EXTRA_OPERATOR_NO = "OPERATOR_NO"
    }
}
