/*
 * Attaches a SafeClickListener with its default 1000 ms interval to this view.
 */
package com.qualador.phonechecksystem.widget

import android.view.View

/**
 * OnClickListener的绑定封装
 */

inline fun View.setSafeClickListener(crossinline onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener {
        onSafeClick(it)
    })
}
