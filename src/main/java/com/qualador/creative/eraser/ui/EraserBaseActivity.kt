/*
 * Gives subclasses one shared, non-cancelable loading dialog: showLoading and hideLoading may be
 * called from any thread and hop to the UI thread, where the dialog is built once and reused;
 * onDestroy cancels it and clears the field.
 */
package com.qualador.creative.eraser.ui

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import com.qualador.creative.eraser.R

abstract class EraserBaseActivity : AppCompatActivity() {

    private var dialog: Dialog? = null

    private fun dismissLoadingDialog() {
        when (dialog != null) {
            true -> dialog?.dismiss()
            else -> Unit
        }
    }

    private fun showLoadingDialog() {
        // Built only on the first show, so later calls re-show the same instance.
        when (dialog == null) {
            true -> {
                dialog = Dialog(this, R.style.CustomDialog).apply {
                    setContentView(R.layout.eraser_dialog_loading)
                    setCancelable(false)
                }
            }
            else -> Unit
        }
        when (dialog != null) {
            true -> {
                dialog?.show()
            }
            else -> Unit
        }
    }


    fun hideLoading() {
        runOnUiThread {
            dismissLoadingDialog()
        }
    }

    override fun onDestroy() {
        // Cancels and then drops the reference, so the next show builds a fresh dialog.
        dialog?.cancel()
        dialog = null
        super.onDestroy()
    }

    fun showLoading() {
        runOnUiThread {
            showLoadingDialog()
        }
    }
}
