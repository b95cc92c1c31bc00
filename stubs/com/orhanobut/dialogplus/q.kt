// Stand-in for the obfuscated name `q` of DialogPlus' ViewHolder (com.orhanobut:dialogplus fork): a holder
// for a ready view, handing on to the real com.orhanobut.dialogplus.ViewHolder.
package com.orhanobut.dialogplus

import android.view.View

class q(view: View) : ViewHolder(view)
