// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_other_mapping
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_other_mapping

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

val Activity.mappingRecyclerView: RecyclerView get() = findViewById(R.id.mappingRecyclerView)
val Activity.generateButton: Button get() = findViewById(R.id.generateButton)
