/*
 * Serves codes 1007 and 1014 by launching FullscreenTouchActivity007. Its release step has nothing
 * to free.
 */
package com.qualador.niubi007.task

import com.qualador.niubi007.ui.FullscreenTouchActivity007

class FullscreenTouchTask : CommandTaskBase() {
    override fun getSupportedCodes(): List<Int> = listOf(1007, 1014)

    override suspend fun launchFullscreenActivity() {
        launchActivity(FullscreenTouchActivity007::class.java)
    }

    override fun release() {

    }
}
