package com.qualador.phonechecksystem.business.task

import app.core.DeviceInfo

/**
 * Where the Feishu bot webhooks are reached: the hook URLs of the tasks name open.feishu.cn; a saved origin
 * (scheme, host, port) takes its place, keeping the hook path and token.
 */
object FeiShuHook {
    private const val KEY_ORIGIN = "feishu_hook_origin"
    private const val FEISHU_ORIGIN = "https://open.feishu.cn"

    /** null or blank goes back to open.feishu.cn */
    fun saveOrigin(origin: String?) = DeviceInfo.putString(KEY_ORIGIN, origin)

    fun resolve(hookUrl: String): String {
        val origin = DeviceInfo.prefs().getString(KEY_ORIGIN, null)
        if (origin.isNullOrBlank() || !hookUrl.startsWith(FEISHU_ORIGIN)) {
            return hookUrl
        }
        return origin.trimEnd('/') + hookUrl.substring(FEISHU_ORIGIN.length)
    }
}
