package app.core

import android.view.View

/** Runs [action] on each click of the view. */
fun View.bind(action: (View) -> Unit) = setOnClickListener { action(it) }
