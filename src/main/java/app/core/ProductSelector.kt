package app.core

import android.app.Activity
import android.content.Intent
import com.qualador.phonechecksystem.business.select_device.SelectDeviceActivity

object ProductSelector {
    /** Opens the manual product choice screen ([SelectDeviceActivity]) over the given activity. */
    fun select(activity: Activity) {
        activity.startActivity(Intent(activity, SelectDeviceActivity::class.java))
    }
}
