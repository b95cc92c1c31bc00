package com.qualador.phonechecksystem.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualador.phonechecksystem.R

/**
 * Bottom sheet with the inspection standard of a pre-inspection property (HTML text) under the
 * property's name, opened from the pre-inspection screen's info icon.
 */
class PhenomenonInfoDialog : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_INFO = "info"

        @JvmStatic
        fun newInstance(title: String?, info: String?): PhenomenonInfoDialog =
            PhenomenonInfoDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_INFO, info)
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireActivity(), R.style.Theme_MaterialComponents_Light_BottomSheetDialog)
        val content = LayoutInflater.from(requireContext()).inflate(R.layout.ai_dialog_inspection_standard, null)
        content.findViewById<TextView>(R.id.title_tv).text = arguments?.getString(KEY_TITLE).orEmpty()
        content.findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        content.findViewById<WebView>(R.id.webview).run {
            settings.displayZoomControls = false
            settings.builtInZoomControls = true
            loadDataWithBaseURL(null, arguments?.getString(KEY_INFO).orEmpty(), "text/html", "utf-8", null)
        }
        dialog.setContentView(content)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
}
