/*
 * Runnable wrapper that shows a fixed message through ToastUtil when run.
 */
package com.qualador.phonechecksystem.base

import com.qualador.phonechecksystem.util.ToastUtil

internal class ToastRunnable(private val message: String) : Runnable {
    override fun run() {
        ToastUtil.show(message)
    }
}
