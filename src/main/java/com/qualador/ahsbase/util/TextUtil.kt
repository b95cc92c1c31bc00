package com.qualador.ahsbase.util

/** Text shown in the app's dialogs. */
object TextUtil {

    /**
     * Text stored by the server as plain text: escaped line breaks ("\n" written out) become real
     * ones, spaces and line ends around each line are dropped and blank lines are folded into one.
     */
    @JvmStatic
    fun formatText(text: String?): String {
        if (text == null) return ""
        return text.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\r\n", "\n")
            .lines().joinToString("\n") { it.trim() }
            .replace(Regex("\n{3,}"), "\n\n")
            .trim()
    }
}
