package app.core

/**
 * String checks of the UI widgets.
 */
object StringUtil {

    /** True for null, "" and text of blanks only. */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.toString().trim().isEmpty()
}
