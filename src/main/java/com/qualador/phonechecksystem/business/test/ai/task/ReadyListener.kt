package com.qualador.phonechecksystem.business.test.ai.task

/**
 * Handed to a test screen through ObjectStore (key in the ARG_LISTENER extra); the screen calls
 * [onReady] once it is ready to be driven (null), or with its result where it has one early.
 */
fun interface ReadyListener {
    fun onReady(result: Any?)
}
