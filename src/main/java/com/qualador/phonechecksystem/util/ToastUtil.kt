/*
 * Shows app toasts through one lazily created Toast built on the application context and kept for
 * the life of the object. Every show call reconfigures that same instance with a freshly inflated
 * layout, text and duration, so settings like gravity carry over between calls. Throwables are
 * turned into user-facing text by exception type and shown as a normal toast. The short aliases at
 * the end only forward to these methods.
 */
package com.qualador.phonechecksystem.util

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.InspectionCore
import java.net.SocketException
import java.net.UnknownHostException

object ToastUtil {
    private var cachedToast: Toast? = null

    /**
     * Created once on first use, after which later calls return the same Toast.
     */
    private fun getToast(): Toast? {
        if (cachedToast == null) {
            cachedToast = Toast(InspectionCore.getContext().applicationContext)
        }
        return cachedToast
    }

    fun appendErrorMessage(throwable: Throwable?, sb: StringBuilder) {
        // A null throwable throws a NullPointerException here. The text is appended to whatever
        // the caller's builder already holds, and that whole content is shown.
        val errorMessage = throwable!!.localizedMessage ?: ""
        when (throwable) {
            is SocketException -> {
                sb.append("网络错误,请检测手机网络是否正常稳定，或者换个网络，然后重试(").append(errorMessage)
                    .append(")")
            }
            is UnknownHostException -> {
                // UnknownHostException shows its class name instead of its message.
                sb.append("网络错误,请检测手机网络是否正常(").append("UnknownHostException")
                    .append(")")
            }
            is ApiException -> {
                // Code 901 gets a fixed clock-mismatch message. Other codes show the message with
                // the code, or only the code when the message is empty.
                when (throwable.code) {
                    //服务器时间和系统时间差击
                    "901" -> sb.append("手机时间和系统时间偏差过大，请检查手机时间是否正常")
                    else -> {
                        if (!TextUtils.isEmpty(throwable.message)) {
                            sb.append("错误信息: ").append(throwable.message).append("(")
                                .append(throwable.code).append(")")
                        } else {
                            sb.append("错误码").append("(").append(throwable.code).append(")")
                        }
                    }
                }
            }
            else -> {
                if (!TextUtils.isEmpty(errorMessage)) {
                    sb.append("错误(").append(errorMessage).append(")")
                } else {
                    sb.append("未知错误")
                }
            }
        }
        showNormalToast(sb.toString())
    }

    fun showThrowable(throwable: Throwable?) {
        val errorMessage = StringBuilder()
        appendErrorMessage(throwable, errorMessage)
    }

    fun showNormalToast(msg: String?) {
        // Long duration and centered, and the centering stays on the shared toast for later calls.
        val toast = getToast()!!
        toast.duration = Toast.LENGTH_LONG
        val toastView = LayoutInflater.from(InspectionCore.getContext()).inflate(R.layout.layout_toast, null)
        toast.view = toastView
        val tv = toastView.findViewById<View>(R.id.toast_text) as TextView
        tv.text = msg
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun showFailedToast(msg: String?) {
        val toast = getToast()!!
        toast.duration = Toast.LENGTH_SHORT
        val toastView = LayoutInflater.from(InspectionCore.getContext()).inflate(R.layout.layout_toast_failed, null)
        toast.view = toastView
        val tv = toastView.findViewById<View>(R.id.toast_text) as TextView
        tv.text = msg
        // Gravity isn't set here, so after a normal toast this one also appears centered.
        toast.show()
    }

    fun showPassToast(msg: String?) {
        val toast = getToast()!!
        toast.duration = Toast.LENGTH_SHORT
        val toastView = LayoutInflater.from(InspectionCore.getContext()).inflate(R.layout.layout_toast_pass, null)
        toast.view = toastView
        val tv = toastView.findViewById<View>(R.id.toast_text) as TextView
        tv.text = msg
        toast.show()
    }

    // Forms the callers use.
    fun show(msg: String?) = showNormalToast(msg)

    fun showToast(msg: String?) = showNormalToast(msg)

    fun showError(throwable: Throwable?) = showThrowable(throwable)

    @JvmStatic
    fun showFail(msg: String?) = showFailedToast(msg)

    @JvmStatic
    fun showSuccess(msg: String?) = showPassToast(msg)
}
