// Stand-in for the kotlinx.android.synthetic properties of layout activity_clean_result (ClearResultActivity.kt).
package kotlinx.android.synthetic.main.activity_clean_result

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qualador.phonechecksystem.R

val Activity.tvCleanResult: TextView get() = findViewById(R.id.tvCleanResult)
val Activity.btReClean: Button get() = findViewById(R.id.btReClean)
val Activity.ivCleanQrCode: ImageView get() = findViewById(R.id.ivCleanQrCode)
val Activity.llCleanResultCode: LinearLayout get() = findViewById(R.id.llCleanResultCode)
val Activity.tvCodeNo: TextView get() = findViewById(R.id.tvCodeNo)
val Activity.tvCleanResultTime: TextView get() = findViewById(R.id.tvCleanResultTime)
