// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_side_key_test_v2
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_side_key_test_v2

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

val Activity.text_title: TextView get() = findViewById(R.id.text_title)
val Activity.btn_close: View get() = findViewById(R.id.btn_close)
val Activity.rv_side_key: RecyclerView get() = findViewById(R.id.rv_side_key)
val Activity.tv_side_key_test_hint: TextView get() = findViewById(R.id.tv_side_key_test_hint)
