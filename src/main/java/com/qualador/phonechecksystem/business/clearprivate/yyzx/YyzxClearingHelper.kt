package com.qualador.phonechecksystem.business.clearprivate.yyzx

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.util.DeviceInfoUtils

/**
 * Collects what a privacy clear needs before ClearingActivity starts: the IMEI of the phone and,
 * for the yyzx channels, the number of the operator who runs the clear (checked later by the
 * eraser's checkOperatorNo).
 */
class YyzxClearingHelper {

    /**
     * Hands over the device IMEI; when the device gives none, the user types it in. Cancelling the
     * input hands over nothing.
     */
    fun requestImei(activity: Activity, callback: (String) -> Unit) {
        val imei = DeviceInfoUtils.getImei()
        if (imei.isNotEmpty()) {
            callback(imei)
            return
        }
        val input = EditText(activity).apply {
            hint = activity.getString(R.string.v2old_input_imei)
            inputType = InputType.TYPE_CLASS_TEXT
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.v2old_input_imei)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                val typed = input.text.toString().trim()
                if (typed.isNotEmpty()) callback(typed)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Asks for the operator number and the IMEI (filled in with the device's own IMEI). The
     * operator is -1 when the dialog is cancelled or the number is not numeric; the IMEI is then
     * whatever was typed, possibly empty.
     */
    fun requestOperatorAndImei(activity: Activity, callback: (Int, String) -> Unit) {
        val operatorInput = EditText(activity).apply {
            hint = activity.getString(R.string.v2old_input_operator)
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        val imeiInput = EditText(activity).apply {
            hint = activity.getString(R.string.v2old_input_imei)
            inputType = InputType.TYPE_CLASS_TEXT
            setText(DeviceInfoUtils.getImei())
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(operatorInput)
            addView(imeiInput)
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.v2old_input_operator)
            .setView(content)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                val operator = operatorInput.text.toString().trim().toIntOrNull() ?: -1
                callback(operator, imeiInput.text.toString().trim())
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                callback(-1, "")
            }
            .show()
    }
}
