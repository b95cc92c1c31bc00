// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_screen_color_test2
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_screen_color_test2

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.qualador.phonechecksystem.R

val Activity.bg: View get() = findViewById(R.id.bg)
val Activity.textView2: TextView get() = findViewById(R.id.textView2)
