// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_phonomenon_inspection
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_phonomenon_inspection

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.rv_phenomenon: RecyclerView get() = findViewById(R.id.rv_phenomenon)
val Activity.bottomButton: View get() = findViewById(R.id.bottomButton)
val Activity.bottomText: TextView get() = findViewById(R.id.bottomText)
