// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_imei_input_v2
// (the plugin is gone from Kotlin 2): plain findViewById look-ups.
package kotlinx.android.synthetic.main.activity_imei_input_v2

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.widget.PasteAwareEditText

val Activity.img_back: ImageView get() = findViewById(R.id.img_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.prompt_tv: TextView get() = findViewById(R.id.prompt_tv)
val Activity.prompt_iv: ImageView get() = findViewById(R.id.prompt_iv)
val Activity.step_one_tv: TextView get() = findViewById(R.id.step_one_tv)
val Activity.step_two_tv: TextView get() = findViewById(R.id.step_two_tv)
val Activity.step_three_tv: TextView get() = findViewById(R.id.step_three_tv)
val Activity.step_add_tv: TextView get() = findViewById(R.id.step_add_tv)
val Activity.iv_imei_image_pre: ImageView get() = findViewById(R.id.iv_imei_image_pre)
val Activity.btn_image_select: Button get() = findViewById(R.id.btn_image_select)
val Activity.btn_image_refresh: Button get() = findViewById(R.id.btn_image_refresh)
val Activity.imei_et: PasteAwareEditText get() = findViewById(R.id.imei_et)
val Activity.clear_all_iv: ImageView get() = findViewById(R.id.clear_all_iv)
val Activity.paste_tv: TextView get() = findViewById(R.id.paste_tv)
val Activity.submit_btn: Button get() = findViewById(R.id.submit_btn)
