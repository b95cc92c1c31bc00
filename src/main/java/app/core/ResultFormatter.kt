package app.core

object ResultFormatter {
    /** A test result name as shown and reported: surrounding blanks removed. */
    fun format(resultName: String?): String = resultName?.trim() ?: ""
}
