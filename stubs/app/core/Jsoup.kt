// Stand-in for the renamed jsoup entry point the app imports as app.core.Jsoup (HtmlUtil);
// hands on to the real org.jsoup.Jsoup (org.jsoup:jsoup, served).
package app.core

import org.jsoup.nodes.Document

object Jsoup {
    @JvmStatic
    fun parse(html: String?): Document = org.jsoup.Jsoup.parse(html ?: "")
}
