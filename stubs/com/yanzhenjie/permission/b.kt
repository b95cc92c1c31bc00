// Stand-in for the renamed AndPermission entry of the app's copy of com.yanzhenjie.permission
// (AndPermission x): b.c(context).a().c().a(code) is
// AndPermission.with(context).runtime().setting().start(code), handed on to the served library.
package com.yanzhenjie.permission

import android.content.Context

object b {
    /** AndPermission.with(context). */
    @JvmStatic
    fun c(context: Context): Options = Options(AndPermission.with(context))

    class Options(private val option: com.yanzhenjie.permission.option.Option) {
        /** runtime() */
        fun a(): Runtime = Runtime(option.runtime())
    }

    class Runtime(private val runtime: com.yanzhenjie.permission.runtime.option.RuntimeOption) {
        /** setting() */
        fun c(): Setting = Setting(runtime.setting())
    }

    class Setting(private val request: com.yanzhenjie.permission.runtime.setting.SettingRequest) {
        /** start(requestCode): opens the app's permission settings, answered in onActivityResult. */
        fun a(requestCode: Int) = request.start(requestCode)
    }
}
