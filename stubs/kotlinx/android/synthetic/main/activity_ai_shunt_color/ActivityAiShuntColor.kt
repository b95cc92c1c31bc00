// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_ai_shunt_color
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_ai_shunt_color

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.qualador.phonechecksystem.R

val Activity.iv_shunt: View get() = findViewById(R.id.iv_shunt)
val Activity.tv_result_number: TextView get() = findViewById(R.id.tv_result_number)
val Activity.tv_product_model: TextView get() = findViewById(R.id.tv_product_model)
