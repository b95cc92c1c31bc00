// Stand-in for the obfuscated name `j_2` of DialogPlus' ViewHolder (com.orhanobut:dialogplus, the other
// obfuscation map): a holder for a ready view, handing on to the real com.orhanobut.dialogplus.ViewHolder.
package com.orhanobut.dialogplus

import android.view.View

class j_2(view: View) : ViewHolder(view)
