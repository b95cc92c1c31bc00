// Stand-in for the obfuscated name `j` of DialogPlus' ViewHolder (com.orhanobut:dialogplus): a holder for a
// ready view, handing on to the real com.orhanobut.dialogplus.ViewHolder.
package com.orhanobut.dialogplus

import android.view.View

class j(view: View) : ViewHolder(view)
