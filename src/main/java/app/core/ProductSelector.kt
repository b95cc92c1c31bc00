package app.core

import android.app.Activity
import android.content.Intent

object ProductSelector {
    private const val SELECT_DEVICE_ACTIVITY = "com.qualador.phonechecksystem.business.select_device.SelectDeviceActivity"

    /** Opens the manual product choice screen (SelectDeviceActivity) over the given activity. */
    fun select(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, SELECT_DEVICE_ACTIVITY))
    }
}
