package com.qualador.phonechecksystem.widget

import android.view.View

/** Click listener that drops repeated taps within a second (SafeClickListener). */
fun View.onClick(action: (View) -> Unit) = setOnClickListener(SafeClickListener(onSafeCLick = action))
