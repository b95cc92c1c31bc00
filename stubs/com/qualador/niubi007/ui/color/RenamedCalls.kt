/*
 * Stand-in for renamed third-party members that ScreenColorAutoChangeTestActivity calls, handing on to the
 * served libraries: WindowInsetsControllerCompat.a = hide, EventBus.s = unregister, AlertDialog.Builder
 * k = setPositiveButton, n = setView, o = show.
 */
package com.qualador.niubi007.ui.color

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsControllerCompat
import org.greenrobot.eventbus.EventBus

internal fun WindowInsetsControllerCompat.a(types: Int) = hide(types)

internal fun EventBus.s(subscriber: Any) {
    if (isRegistered(subscriber)) unregister(subscriber)
}

internal fun AlertDialog.Builder.k(text: CharSequence, listener: (DialogInterface, Int) -> Unit): AlertDialog.Builder =
    setPositiveButton(text) { dialog, which -> listener(dialog, which) }

internal fun AlertDialog.Builder.n(view: View): AlertDialog.Builder = setView(view)

internal fun AlertDialog.Builder.o(): AlertDialog = show()
