// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_select_device
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_select_device

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.device_recycle_view: RecyclerView get() = findViewById(R.id.device_recycle_view)
val Activity.btn_confirm: Button get() = findViewById(R.id.btn_confirm)
val Activity.tv_feedback: TextView get() = findViewById(R.id.tv_feedback)
