/*
 * Gives every img tag a style that caps its width at 95% with auto height, replacing any existing
 * style, and returns the reparsed document; null or empty input comes back unchanged.
 */
package com.qualador.inspectioncore.util

import org.jsoup.Jsoup
import android.text.TextUtils

object HtmlUtil {
    @JvmStatic fun convertPicInHtml(html: String?): String? {
        if (TextUtils.isEmpty(html)) return html
        val document = Jsoup.parse(html ?: "")
        val elements = document.getElementsByTag("img")
        if (elements.size != 0) {
            elements.forEach {
                it.attr("style", "max-width:95%;height:auto;")
            }
        }
        return document.toString()
    }
}
