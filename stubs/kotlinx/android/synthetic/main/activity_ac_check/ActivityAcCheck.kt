// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_ac_check
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_ac_check

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.otaliastudios.cameraview.CameraView
import com.qualador.phonechecksystem.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.process: ProgressBar get() = findViewById(R.id.process)
val Activity.textProgress: TextView get() = findViewById(R.id.textProgress)
val Activity.iv_info: ImageView get() = findViewById(R.id.iv_info)
val Activity.tvAcIp: TextView get() = findViewById(R.id.tvAcIp)
val Activity.llCheckable: LinearLayout get() = findViewById(R.id.llCheckable)
val Activity.ivCheckableIcon: ImageView get() = findViewById(R.id.ivCheckableIcon)
val Activity.tvCheckable: TextView get() = findViewById(R.id.tvCheckable)
val Activity.tvPing: TextView get() = findViewById(R.id.tvPing)
val Activity.tvOuterPing: TextView get() = findViewById(R.id.tvOuterPing)
val Activity.camera: CameraView get() = findViewById(R.id.camera)
