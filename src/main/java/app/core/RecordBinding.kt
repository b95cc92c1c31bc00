package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.qualador.niubi007.R

/** View binding of activity_record (the 007 SDK's record screen). */
class RecordBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val titleTv: TextView = root.findViewById(R.id.title_tv)
    val recordIcon: ImageView = root.findViewById(R.id.record_icon)
    val stateDescTv: TextView = root.findViewById(R.id.state_desc_tv)
    val numCountTv: TextView = root.findViewById(R.id.num_count_tv)
    val clickRecordBtn: TextView = root.findViewById(R.id.click_record_btn)
    val switchPlayTv: TextView = root.findViewById(R.id.switch_play_tv)
    val bottomVisibilityLl: View = root.findViewById(R.id.bottom_visibility_ll)
    val abnormalBtn: TextView = root.findViewById(R.id.abnormal_btn)
    val normalBtn: TextView = root.findViewById(R.id.normal_btn)

    companion object {
        fun inflate(inflater: LayoutInflater) = RecordBinding(inflater.inflate(R.layout.activity_record, null, false))
    }
}
