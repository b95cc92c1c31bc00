// Stand-in for a screen-size helper under the obfuscated `ah` name AiShuntColorActivity imports (no registry serves
// this name): `y8.e()` = the screen width in pixels, from the display metrics.
package ah

import android.content.res.Resources

object y8 {
    @JvmStatic
    fun e(): Int = Resources.getSystem().displayMetrics.widthPixels
}
