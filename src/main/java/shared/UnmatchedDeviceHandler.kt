package shared

import android.app.Activity
import com.qualador.inspectioncore.exception.UnSupportException
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity

/**
 * What happens when the user picks the catch-all entry of the product choice ("none of the above /
 * cannot identify"): the device cannot be inspected as any product, so the error screen says so. Its
 * retry only closes the error screen, back to the product list.
 */
object UnmatchedDeviceHandler {
    fun handle(activity: Activity) {
        val message = activity.getString(R.string.device_not_identified)
        DeviceErrorActivity.showError(activity, UnSupportException(message)) { true }
    }
}
