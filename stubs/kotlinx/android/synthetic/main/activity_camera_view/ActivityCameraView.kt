// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_camera_view
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_camera_view

import android.app.Activity
import com.otaliastudios.cameraview.CameraView
import com.qualador.phonechecksystem.R

val Activity.cameraView: CameraView get() = findViewById(R.id.cameraView)
