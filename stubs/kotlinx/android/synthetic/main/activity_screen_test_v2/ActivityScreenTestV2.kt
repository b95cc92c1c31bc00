// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_screen_test_v2
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_screen_test_v2

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.qualador.phonechecksystem.R

val Activity.bg_test_rl: RelativeLayout get() = findViewById(R.id.bg_test_rl)
val Activity.front_bg_ll: View get() = findViewById(R.id.front_bg_ll)
val Activity.text_test: TextView get() = findViewById(R.id.text_test)
val Activity.yes_tv: TextView get() = findViewById(R.id.yes_tv)
val Activity.no_tv: TextView get() = findViewById(R.id.no_tv)
