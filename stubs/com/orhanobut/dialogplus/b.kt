// Stand-in for the obfuscated name `b` of DialogPlusBuilder (com.orhanobut:dialogplus) under the setter
// names of the two obfuscation maps the earlier version's pages were built with. It hands on to the served
// DialogPlusBuilder 1.11; `a()` = create, giving the dialog as `a`.
package com.orhanobut.dialogplus

import com.orhanobut.dialogplus.k.c

class b(val builder: DialogPlusBuilder) {

    /** OnClickListener of the dialog `a` (clicks on the content's views that have an id). */
    fun interface OnClick {
        fun onClick(dialog: com.orhanobut.dialogplus.a, view: android.view.View)
    }

    private var created: com.orhanobut.dialogplus.a? = null

    /** setContentHolder */
    fun a(holder: Holder): b { builder.setContentHolder(holder); return this }
    fun C(holder: Holder): b = a(holder)
    fun setContentHolder(holder: Holder): b = a(holder)

    /** setContentWidth */
    fun c(width: Int): b { builder.setContentWidth(width); return this }
    fun D(width: Int): b = c(width)

    /** setContentHeight */
    fun b(height: Int): b { builder.setContentHeight(height); return this }
    fun B(height: Int): b = b(height)

    /** setContentBackgroundResource */
    fun a(res: Int): b { builder.setContentBackgroundResource(res); return this }
    fun A(res: Int): b = a(res)

    /** setOverlayBackgroundResource */
    fun g(res: Int): b { builder.setOverlayBackgroundResource(res); return this }
    fun K(res: Int): b = g(res)

    /** setInAnimation */
    fun e(res: Int): b { builder.setInAnimation(res); return this }

    /** setOutAnimation */
    fun f(res: Int): b { builder.setOutAnimation(res); return this }

    /** setGravity */
    fun d(gravity: Int): b { builder.setGravity(gravity); return this }
    fun E(gravity: Int): b = d(gravity)

    /** setCancelable */
    fun a(cancelable: Boolean): b { builder.setCancelable(cancelable); return this }
    fun z(cancelable: Boolean): b = a(cancelable)

    /** setOnClickListener */
    fun setOnClickListener(listener: OnClick): b {
        builder.setOnClickListener { _, view -> created?.let { listener.onClick(it, view) } }
        return this
    }
    fun G(listener: OnClick): b = setOnClickListener(listener)
    fun a(listener: c): b = setOnClickListener { dialog, view -> listener.a(dialog, view) }

    /** create */
    fun a(): com.orhanobut.dialogplus.a = com.orhanobut.dialogplus.a(builder.create()).also { created = it }
}
