// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_card_slot
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_card_slot

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.qualador.phonechecksystem.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.textSubTitle: TextView get() = findViewById(R.id.textSubTitle)
val Activity.normal: TextView get() = findViewById(R.id.normal)
val Activity.abnormal: TextView get() = findViewById(R.id.abnormal)
val Activity.textview3: TextView get() = findViewById(R.id.textview3)
