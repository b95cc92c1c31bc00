package com.qualador.ahsbase.util

import android.view.ViewGroup
import android.webkit.WebView

/** Releases web views. */
object WebViewUtil {

    /** Stops the page, takes the view off its parent and destroys it; null does nothing. */
    @JvmStatic
    fun destroy(webView: WebView?) {
        if (webView == null) return
        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
