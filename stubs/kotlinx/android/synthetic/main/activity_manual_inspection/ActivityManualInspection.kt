// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_manual_inspection
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_manual_inspection

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.homeRecyclerView: RecyclerView get() = findViewById(R.id.homeRecyclerView)
val Activity.btnCenter: TextView get() = findViewById(R.id.btnCenter)
