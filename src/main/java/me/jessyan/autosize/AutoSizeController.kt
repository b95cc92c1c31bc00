/*
 * Sets up the shared AutoSizeConfig for an application, with logging turned on and
 * setUseDeviceSize set to false.
 */
package me.jessyan.autosize

import android.app.Application

class AutoSizeController {
    fun initAutoSize(context: Application) {
        AutoSizeConfig.getInstance().setLog(true).init(context).setUseDeviceSize(false)
    }
}
