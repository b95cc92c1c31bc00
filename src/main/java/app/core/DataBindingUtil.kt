package app.core

import android.app.Activity
import android.view.View
import com.qualador.phonechecksystem.R

/** Data binding's setContentView over the binding classes the data binding compiler would generate. */
object DataBindingUtil {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val root: View = (activity.findViewById<android.view.ViewGroup>(android.R.id.content)).getChildAt(0)
        return bind(root, layoutId) as T
    }

    fun bind(root: View, layoutId: Int): Any = when (layoutId) {
        R.layout.activity_device_info_v2 -> ActivityDeviceInfoV2Binding(null, root)
        R.layout.activity_exception_report -> ActivityExceptionReportBinding(null, root)
        R.layout.activity_report -> ActivityReportBinding(null, root)
        R.layout.activity_device_info -> com.qualador.phonechecksystem.databinding.ActivityDeviceInfoBinding(null, root)
        R.layout.activity_main_v2 -> ActivityMainV2Binding(null, root)
        R.layout.main_bottom_layout -> MainBottomLayoutBinding(null, root)
        R.layout.item_main_item -> ItemMainItemBinding(null, root)
        else -> throw IllegalArgumentException("No binding for layout $layoutId")
    }
}
