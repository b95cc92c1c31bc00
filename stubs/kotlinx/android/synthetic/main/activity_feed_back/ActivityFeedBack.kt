// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_feed_back
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_feed_back

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.qualador.phonechecksystem.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tv_feedback_msg: TextView get() = findViewById(R.id.tv_feedback_msg)
