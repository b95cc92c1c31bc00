package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.qualador.creative.eraser.R

/**
 * Views of the eraser's main screen (layout eraser_main), in the form of a generated view binding.
 */
class EraserMainBinding private constructor(val root: View) {
    val actEraserMainCodeContent: EditText = root.findViewById(R.id.act_eraser_main_code_content)
    val actEraserMainImeiSnContent: TextView = root.findViewById(R.id.act_eraser_main_imei_sn_content)
    val actEraserMainModel: TextView = root.findViewById(R.id.act_eraser_main_model)
    val actEraserMainClear: Button = root.findViewById(R.id.act_eraser_main_clear_ll)
    val actEraserMainClearProgress: ProgressBar = root.findViewById(R.id.act_eraser_main_clear_progress)
    val actEraserMainClearProgressText: TextView = root.findViewById(R.id.act_eraser_main_clear_progress_text)
    val actEraserMainClearDuration: TextView = root.findViewById(R.id.act_eraser_main_clear_duration)
    val actEraserMainClearStatus: TextView = root.findViewById(R.id.act_eraser_main_clear_status)
    val actEraserMainBrCode: ImageView = root.findViewById(R.id.act_eraser_main_brCode)
    val actEraserMainQrCode: ImageView = root.findViewById(R.id.act_eraser_main_qrCode)
    val qrcodeButton: Button = root.findViewById(R.id.qrcode_button)

    companion object {
        fun inflate(inflater: LayoutInflater): EraserMainBinding =
            EraserMainBinding(inflater.inflate(R.layout.eraser_main, null, false))
    }
}
