package com.qualador.phonechecksystem.widget

/**
 * Told when the user pastes into a [PasteAwareEditText] through the system's text menu.
 */
interface SystemPasteListener {
    fun onPaste()
}
