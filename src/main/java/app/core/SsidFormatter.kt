package app.core

/**
 * Wi-Fi SSIDs come from the system in double quotes ("app-5G"); this gives the bare name.
 */
object SsidFormatter {
    fun unquote(ssid: String?): String {
        if (ssid == null) return ""
        return if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid.substring(1, ssid.length - 1)
        } else {
            ssid
        }
    }
}
