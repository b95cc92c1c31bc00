package com.qualador.phonechecksystem.processphoenix

import android.content.Context

/**
 * Restarts the app process so a new language and a cleared configuration take effect: hands on
 * to the Process Phoenix library's rebirth, which relaunches the launcher activity.
 */
object ProcessPhoenix {
    @JvmStatic
    fun restart(context: Context) {
        com.jakewharton.processphoenix.ProcessPhoenix.triggerRebirth(context)
    }
}
