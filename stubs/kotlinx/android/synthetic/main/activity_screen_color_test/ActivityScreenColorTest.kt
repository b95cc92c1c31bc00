// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_screen_color_test
// (business/screen_color_test/ScreenColorTest.kt; the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_screen_color_test

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qualador.phonechecksystem.R

val Activity.ll_parent: LinearLayout get() = findViewById(R.id.ll_parent)
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
val Activity.img_close: ImageView get() = findViewById(R.id.img_close)
