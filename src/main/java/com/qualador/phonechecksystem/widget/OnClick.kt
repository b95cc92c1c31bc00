package com.qualador.phonechecksystem.widget

import android.view.View

/**
 * Sets a click action guarded against fast repeated taps (the same as [setSafeClickListener]).
 */
fun View.onClick(action: (View) -> Unit) {
    setSafeClickListener { action(it) }
}
