// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_app_speaker
// (View receiver; the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.fragment_app_speaker.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R

val View.btn_fail: Button get() = findViewById(R.id.btn_fail)
val View.rv_sound_item: RecyclerView get() = findViewById(R.id.rv_sound_item)
val View.tv_phone_speaker_test_title: TextView get() = findViewById(R.id.tv_phone_speaker_test_title)
