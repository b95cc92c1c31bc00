// Stand-in for the obfuscated name `h` of DialogPlus (com.orhanobut:dialogplus, an unserved fork with show
// listeners) as BaseActivity, BaseFragment and DialogHelper call it. It hands on to the real
// com.orhanobut.dialogplus.DialogPlus 1.11: y = show, o = isShowing, i = dismiss, k = getHolderView,
// j = findViewById; `h.q.a(ctx)` = DialogPlus.newDialog with the obfuscated builder setters.
package com.orhanobut.dialogplus

import android.content.Context
import android.view.View
import app.core.DismissListener
import app.core.ShowListener
import app.core.DialogShowRegistry

class h(val dialog: DialogPlus) {

    init {
        DialogShowRegistry.register(dialog)
    }

    /** show */
    fun y() = dialog.show()

    /** isShowing */
    fun o(): Boolean = dialog.isShowing

    /** dismiss */
    fun i() = dialog.dismiss()

    /** getHolderView */
    fun k(): View? = dialog.holderView

    /** findViewById */
    fun j(id: Int): View? = dialog.findViewById(id)

    /** DialogPlus.newDialog */
    object q {
        @JvmStatic
        fun a(context: Context?): Builder = Builder(DialogPlus.newDialog(context))
    }

    /** DialogPlusBuilder under its obfuscated setter names. */
    class Builder(val builder: DialogPlusBuilder) {
        private var showListener: ShowListener? = null
        private var wrapper: h? = null

        /** setContentHolder */
        fun C(holder: Holder?): Builder { builder.setContentHolder(holder); return this }
        /** setContentWidth */
        fun D(width: Int): Builder { builder.setContentWidth(width); return this }
        /** setContentHeight */
        fun B(height: Int): Builder { builder.setContentHeight(height); return this }
        /** setGravity */
        fun E(gravity: Int): Builder { builder.setGravity(gravity); return this }
        /** setContentBackgroundResource */
        fun A(res: Int): Builder { builder.setContentBackgroundResource(res); return this }
        /** setOverlayBackgroundResource */
        fun K(res: Int): Builder { builder.setOverlayBackgroundResource(res); return this }
        /** setInAnimation */
        fun F(res: Int): Builder { builder.setInAnimation(res); return this }
        /** setOutAnimation */
        fun J(res: Int): Builder { builder.setOutAnimation(res); return this }
        /** setCancelable */
        fun z(cancelable: Boolean): Builder { builder.setCancelable(cancelable); return this }

        /** setOnShowListener: told each time the content is attached to the window. */
        fun I(listener: ShowListener?): Builder { showListener = listener; return this }

        /** setOnDismissListener */
        fun H(listener: DismissListener?): Builder {
            builder.setOnDismissListener { d -> listener?.onDismiss(wrapper ?: h(d)) }
            return this
        }

        /** create */
        fun a(): h {
            val created = h(builder.create())
            wrapper = created
            val listener = showListener
            if (listener != null) {
                DialogShowRegistry.onShow(created.dialog) { listener.onShow(created) }
            }
            return created
        }
    }
}
