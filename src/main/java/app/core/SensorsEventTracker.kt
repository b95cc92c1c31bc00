/*
 * Sends a one-time analytics event with device identifiers: reportImei guards with a flag, and
 * track2 packs fixed fields and extra pairs into JSON, stores it as the properties_ext string of a
 * CustomDefined event and logs any exception instead of throwing.
 */
package app.core

import com.qualador.phonechecksystem.ui.IndexActivityV2
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONArray
import org.json.JSONObject

object SensorsEventTracker {

    /**
     * Set before sending, so a failed send is not repeated in the same process.
     */
    private var reported = false

    private fun track2(
        eventType: String,
        sensorsEventName: String,
        sensorsScreenName: String,
        vararg properties: Pair<String, Any>
    ) {
        try {
            val objectEx = JSONObject().apply {
                put("event_type", eventType)
                put("sensors_event_name", sensorsEventName)
                put("sensors_screen_name", sensorsScreenName)
            }
            // Extra pairs go in after the fixed keys, so a pair named event_type would replace
            // that value.
            properties.forEach {
                objectEx.put(it.first, it.second)
            }
            val obj = JSONObject().apply {
                put("properties_ext", objectEx.toString())
            }
            SensorsDataAPI.sharedInstance().track("CustomDefined", obj)
        } catch (error: Exception) {
            logErrorValue("error is ${error.message}")
        }
    }

    fun reportImei() {
        if (reported) {
            return
        }
        reported = true
        track2(
            eventType = "normal",
            sensorsEventName = "post_imei",
            sensorsScreenName = IndexActivityV2::class.java.canonicalName ?: "",
            "imei" to JSONArray(DeviceInfoUtils.getDeviceIds())
        )
    }
}
