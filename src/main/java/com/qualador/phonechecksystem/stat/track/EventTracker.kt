package com.qualador.phonechecksystem.stat.track

import app.core.AppLog
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** Sends one analytics event (name and properties) to SensorsData, as the app's other events go. */
object EventTracker {

    @JvmStatic
    fun track(event: String, properties: Map<String, Any?>) {
        try {
            val json = JSONObject()
            properties.forEach { (k, v) -> json.put(k, v) }
            SensorsDataAPI.sharedInstance().track(event, json)
        } catch (e: Exception) {
            AppLog.logWarnAny("EventTracker $event: ${e.message}")
        }
    }
}
