// Stand-in for the kotlin-android-extensions synthetic properties of layout dialog_item_screen_test on a
// View receiver (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.dialog_item_screen_test.view

import android.view.View
import android.widget.TextView
import com.qualador.phonechecksystem.R

val View.text_normal: TextView get() = findViewById(R.id.text_normal)
