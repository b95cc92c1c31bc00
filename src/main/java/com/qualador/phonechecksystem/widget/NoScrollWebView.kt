package com.qualador.phonechecksystem.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

/** A web view as tall as its page, for pages inside an outer ScrollView (it never scrolls itself). */
class NoScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    }
}
