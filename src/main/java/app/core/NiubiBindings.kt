package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.qualador.niubi007.R

/** View binding of activity_check (the 007 connection screen). */
class ActivityCheckBinding private constructor(val root: LinearLayout) {
    val toolbar: Toolbar = root.findViewById(R.id.ac_toolbar)
    val tvBattery: TextView = root.findViewById(R.id.ac_tv_battery)
    val tvStatus: TextView = root.findViewById(R.id.ac_tv_status)
    val tvWifiInfo: TextView = root.findViewById(R.id.ac_tv_wifi_info)
    val rvInfo: RecyclerView = root.findViewById(R.id.ac_rv_info)
    val layoutPlaceholder: LinearLayout = root.findViewById(R.id.ac_layout_placeholder)
    val layoutGuide: LinearLayout = root.findViewById(R.id.ac_layout_guide)
    val btnCheck: Button = root.findViewById(R.id.ac_btn_check)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityCheckBinding(inflater.inflate(R.layout.activity_check, null, false) as LinearLayout)
    }
}

/** View binding of screen_color (the box's colour page). */
class ScreenColorBinding private constructor(val root: View) {
    val colorView: View = root.findViewById(R.id.sc_color_view)
    val hintText: TextView = root.findViewById(R.id.sc_hint_text)
    val backButton: Button = root.findViewById(R.id.sc_back_button)

    companion object {
        fun inflate(inflater: LayoutInflater) = ScreenColorBinding(inflater.inflate(R.layout.screen_color, null, false))
    }
}

/** View binding of screen_color_auto_change_test (the mirror's rolling colours). */
class ScreenColorAutoChangeTestBinding private constructor(val root: View) {
    val viewPager: ViewPager2 = root.findViewById(R.id.auto_view_pager)
    val touchView: View = root.findViewById(R.id.auto_touch_view)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ScreenColorAutoChangeTestBinding(inflater.inflate(R.layout.screen_color_auto_change_test, null, false))
    }
}
