package app.core

import android.content.Context
import android.hardware.display.DisplayManager

object DisplayHelper {
    fun getDisplayManager(context: Context): DisplayManager? =
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
}
