// Stand-in for the obfuscated name `k.c` of DialogPlus' OnClickListener (com.orhanobut:dialogplus), as the
// earlier QR screen subclasses it: `a(dialog, view)` = onClick. The builder `b` hands it on to the real
// DialogPlusBuilder.setOnClickListener.
package com.orhanobut.dialogplus.k

import android.view.View
import com.orhanobut.dialogplus.a

abstract class c {
    abstract fun a(dialog: a, targetView: View)
}
