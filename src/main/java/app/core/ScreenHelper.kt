package app.core

import android.app.Activity
import android.view.WindowManager

/** Keeps a screen on and bright while the 007 session shows it; release gives the screen back. */
class ScreenHelper private constructor() {
    private var activity: Activity? = null

    fun keepOn(activity: Activity, brightness: Float) {
        this.activity = activity
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        BrightnessHelper.setBrightness(activity, brightness)
    }

    fun release() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity = null
    }

    companion object {
        val instance: ScreenHelper by lazy { ScreenHelper() }
    }
}

/** The window brightness of a screen: the SDK's name for [BrightnessUtils]. */
typealias BrightnessHelper = BrightnessUtils


/** Whether the SDK may use the camera. */
object PermissionUtil {
    fun hasCameraPermission(): Boolean = androidx.core.content.ContextCompat.checkSelfPermission(
        SdkContext.getContext(), android.Manifest.permission.CAMERA
    ) == android.content.pm.PackageManager.PERMISSION_GRANTED
}

/** Calls a method of an object by name (e.g. a window's hidden addExtraFlags). */
class ReflectUtil private constructor(private val target: Any) {
    fun call(name: String, vararg args: Any): Any? {
        val method = generateSequence<Class<*>>(target.javaClass) { it.superclass }
            .flatMap { it.declaredMethods.asSequence() }
            .first { it.name == name && it.parameterTypes.size == args.size }
        method.isAccessible = true
        return method.invoke(target, *args)
    }

    companion object {
        fun on(target: Any) = ReflectUtil(target)
    }
}

/** A piece of work that can be disposed of. */
interface DisposableTask {
    val isDisposed: Boolean
    fun dispose()
}
