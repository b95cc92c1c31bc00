// Stand-ins for the show/dismiss listener types of the DialogPlus fork the app was built with (renamed into
// app.core). The served DialogPlus 1.11 has no show listener: the show is detected here when the dialog's
// content view is attached to the window (DialogPlus.show() adds it to the decor view).
package app.core

import android.view.View
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.DialogPlusBuilder
import com.orhanobut.dialogplus.h
import java.util.WeakHashMap

/** OnShowListener of the obfuscated dialog `h`. */
interface ShowListener {
    fun onShow(dialog: h?)
}

/** OnDismissListener of the obfuscated dialog `h`. */
interface DismissListener {
    fun onDismiss(dialog: h?)
}

/** OnShowListener of DialogPlus. */
fun interface OnShowListener {
    fun onShow(dialog: DialogPlus?)
}

/**
 * Registers show callbacks by content view. A builder's listener waits for the dialog made from that builder
 * (its content view is the holder's view), then fires each time that view is attached.
 */
object DialogShowRegistry {
    private val dialogs = WeakHashMap<View, DialogPlus>()
    private val pending = WeakHashMap<View, OnShowListener>()

    fun register(dialog: DialogPlus) {
        val view = dialog.holderView ?: return
        dialogs[view] = dialog
        pending.remove(view)?.let { listener -> onShow(dialog) { listener.onShow(dialog) } }
    }

    fun onShow(dialog: DialogPlus, action: () -> Unit) {
        val view = dialog.holderView ?: return
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = action()
            override fun onViewDetachedFromWindow(v: View) {}
        })
        if (view.isAttachedToWindow) action()
    }

    fun waitFor(view: View, listener: OnShowListener) {
        val dialog = dialogs[view]
        if (dialog != null) onShow(dialog) { listener.onShow(dialog) } else pending[view] = listener
    }
}

/** setOnShowListener of the DialogPlus fork: fires once the dialog made from this builder is shown. */
fun DialogPlusBuilder.setOnShowListener(listener: OnShowListener): DialogPlusBuilder {
    holder?.inflatedView?.let { DialogShowRegistry.waitFor(it, listener) }
    return this
}
