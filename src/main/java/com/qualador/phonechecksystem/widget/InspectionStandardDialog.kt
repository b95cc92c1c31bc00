/*
 * Shows an inspection standard as HTML in a bottom sheet, with a title and a close button.
 * onCreate reads the HTML from a parcelable InspectionStandardEntity argument or from the "info"
 * string, and reads the title from "name". onCreateDialog then builds a BottomSheetDialog around
 * the view from createContentView, and onCreateView returns no view while that dialog exists.
 * newInstance fills the arguments Bundle that onCreate expects.
 */
package com.qualador.phonechecksystem.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.qualador.inspectioncore.entity.InspectionStandardEntity
import com.qualador.inspectioncore.util.HtmlUtil
import com.qualador.phonechecksystem.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class InspectionStandardDialog : BottomSheetDialogFragment() {

    private var inspectionStandardInfo: String? = null

    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entity argument takes priority. The "info" string, which defaults to empty, is read
        // only when the entity is missing or carries no info.
        requireArguments().getParcelable<InspectionStandardEntity>("InspectionStandardEntity")?.let {
            inspectionStandardInfo = it.inspectionStandardInfo
        }
        if (inspectionStandardInfo == null)
            inspectionStandardInfo = requireArguments().getString("info", "")
        requireArguments().getBoolean("IsDialog")
        title = requireArguments().getString("name")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 已有对话框时内容由 onCreateDialog 提供
        return if (dialog == null) createContentView() else null
    }

    /**
     * 创建内容
     */
    private fun createContentView(): View {
        val contentView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.ai_dialog_inspection_standard, null)
        contentView.findViewById<TextView>(R.id.title_tv).text = title

        // Closing dismisses the fragment and reports the click to the analytics helper.
        contentView.findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Zooming works by pinch gestures while the on-screen zoom buttons stay hidden.
        contentView.findViewById<WebView>(R.id.webview).run {
            settings.displayZoomControls = false
            settings.builtInZoomControls = true
            // HtmlUtil rewrites the image references in the HTML before it is loaded.
            val p = inspectionStandardInfo.let {
                HtmlUtil.convertPicInHtml(it)
            }!!
            // No base URL is given, so the page loads as inline UTF-8 HTML; the same call is also
            // passed to the analytics helper.
            loadDataWithBaseURL(null, p, "text/html", "utf-8", null)
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(this, null, p, "text/html", "utf-8", null)
        }
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(
            requireActivity(),
            R.style.Theme_MaterialComponents_Light_BottomSheetDialog
        )
        dialog.setContentView(createContentView())
        // Touching outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The arguments are written under the same keys that onCreate reads.
         */
        fun newInstance(name: String, info: String) = InspectionStandardDialog().apply {
            val args = Bundle()
            args.putString("info", info)
            args.putBoolean("IsDialog", true)
            args.putString("name", "")
            arguments = args
        }
    }
}
