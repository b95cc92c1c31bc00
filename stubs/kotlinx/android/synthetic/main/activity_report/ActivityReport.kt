// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_report (with its included
// content_report; the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_report

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.qualador.phonechecksystem.R

val Activity.appbar: View get() = findViewById(R.id.appbar)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.content_report: View get() = findViewById(R.id.content_report)
val Activity.deviceModel: TextView get() = findViewById(R.id.deviceModel)
val Activity.ramInfo: TextView get() = findViewById(R.id.ramInfo)
val Activity.romInfo: TextView get() = findViewById(R.id.romInfo)
val Activity.order_no: TextView get() = findViewById(R.id.order_no)
val Activity.tvEmployee: TextView get() = findViewById(R.id.tvEmployee)
val Activity.reportContainer: FrameLayout get() = findViewById(R.id.reportContainer)
val Activity.imageQr: ImageView get() = findViewById(R.id.imageQr)
val Activity.imageBar: ImageView get() = findViewById(R.id.imageBar)
