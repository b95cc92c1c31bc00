package app.core

/**
 * Compares a wanted SSID with the connected one: equal names, or with contain set, a connected name
 * that contains the wanted one.
 */
object SsidMatcher {
    fun matches(wanted: String, connected: String, contain: Boolean): Boolean {
        if (wanted.isEmpty() || connected.isEmpty()) return false
        return if (contain) connected.contains(wanted) else connected == wanted
    }
}
