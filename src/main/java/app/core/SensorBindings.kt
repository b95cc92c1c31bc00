package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.qualador.niubi007.R

/** View binding of light_sensor_test (the 007 SDK's light sensor screen). */
class LightSensorTestBinding private constructor(val root: View) {
    val btnPass: Button = root.findViewById(R.id.btn_pass)
    val btnFail: Button = root.findViewById(R.id.btn_fail)
    val btnClose: Button = root.findViewById(R.id.btn_close)

    companion object {
        fun inflate(inflater: LayoutInflater) = LightSensorTestBinding(inflater.inflate(R.layout.light_sensor_test, null, false))
    }
}

/** View binding of p_sensor_test (the 007 SDK's proximity sensor screen). */
class PSensorTestBinding private constructor(val root: View) {
    val textTitle: TextView = root.findViewById(R.id.text_title)
    val textSubTitle: TextView = root.findViewById(R.id.textSubTitle)
    val psensorCall: TextView = root.findViewById(R.id.psensor_call)
    val btnCall: Button = root.findViewById(R.id.btn_call)
    val btnFail: Button = root.findViewById(R.id.btn_fail)
    val btnClose: Button = root.findViewById(R.id.btn_close)

    companion object {
        fun inflate(inflater: LayoutInflater) = PSensorTestBinding(inflater.inflate(R.layout.p_sensor_test, null, false))
    }
}
