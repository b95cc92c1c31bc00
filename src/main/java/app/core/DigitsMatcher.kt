/*
 * Checks whether a whole string is made only of the ASCII digits 0 to 9, because matches() must
 * cover the entire input.
 */
package app.core

import java.util.regex.Pattern

object DigitsMatcher {
    private val DIGITS_PATTERN = Pattern.compile("[0-9]*")
    private var ip_pattern: Pattern = Pattern.compile("[\\x00-\\x7f]*")
    fun isDigits(s: String): Boolean {
        return DIGITS_PATTERN.matcher(s).matches()
    }
}
