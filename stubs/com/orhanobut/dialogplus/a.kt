// Stand-in for the obfuscated name `a` of DialogPlus (com.orhanobut:dialogplus) as the earlier version's
// result and screen-test pages call it (two obfuscation maps: `a.a(ctx)` / `a.t(ctx)` = DialogPlus.newDialog,
// `d()` = show, `c()` = isShowing, `a()` / `m()` = dismiss). It hands on to the served DialogPlus 1.11.
package com.orhanobut.dialogplus

import android.content.Context

class a(val dialog: DialogPlus) {

    /** dismiss */
    fun a() = dialog.dismiss()

    /** dismiss (the other map's name) */
    fun m() = dialog.dismiss()

    /** show */
    fun d() = dialog.show()

    /** isShowing */
    fun c(): Boolean = dialog.isShowing

    companion object {
        /** DialogPlus.newDialog */
        @JvmStatic
        fun a(context: Context): b = b(DialogPlus.newDialog(context))

        /** DialogPlus.newDialog (the other map's name) */
        @JvmStatic
        fun t(context: Context): b = b(DialogPlus.newDialog(context))
    }
}
