package com.qualador.phonechecksystem.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText that tells its [SystemPasteListener] when text is pasted through the system's text
 * menu (the IMEI field, where a paste counts as manual input).
 */
class PasteAwareEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var pasteListener: SystemPasteListener? = null

    fun setSystemPasteListener(listener: SystemPasteListener?) {
        pasteListener = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val handled = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            pasteListener?.onPaste()
        }
        return handled
    }
}
