/*
 * Shows a long toast with a custom layout. One Toast is built lazily from LogUtil's context and
 * then reused, while each call inflates a fresh view for it.
 */
package app.core

import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.R

object ToastUtil {
    // the SDK's screens call it as ToastUtil.instance
    val instance: ToastUtil get() = this

    private val toastLazy = lazy { return@lazy Toast(LogUtil.getContext()) }
    private val toast get() = toastLazy.value


    fun showToast(msg: String) {
        toast.apply {
            setDuration(Toast.LENGTH_LONG)
            val view = LayoutInflater.from(LogUtil.getContext()).inflate(R.layout.layout_toast, null)
            setView(view)
            val textView = view.findViewById<TextView>(R.id.toast_text)
            textView.text = msg
            show()
        }
    }
}
